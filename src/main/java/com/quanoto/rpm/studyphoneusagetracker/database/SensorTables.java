/*
 * Groups three concrete SensorTable subclasses, for proximity, light and accelerometer, each with
 * a record type that turns one SensorEventData into a row. All of them store sensor floats as raw
 * IEEE 754 bit patterns in INTEGER columns, so readers must convert them back with
 * Float.intBitsToFloat.
 */
package com.quanoto.rpm.studyphoneusagetracker.database;

import com.quanoto.rpm.monitoring.SensorEventData;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MaskedColumnTable;

import java.util.Arrays;
import java.util.List;

public class SensorTables {

    public static class ProximityTable extends SensorTable<ProximityTable.ProximityRecord> {

        public ProximityTable() {
            // The name appears twice and both copies must match: once as the table name and once
            // inside the generated CREATE statement. The single value column holds the one
            // reading.
            super("proximity", createTableSql("proximity", 1));
        }

        @Override
        public ProximityRecord createRecord(SensorEventData event) {
            return new ProximityRecord(event, this);
        }

        static class ProximityRecord extends MaskedColumnTable<ProximityTable, SensorEventData> {

            ProximityRecord(SensorEventData event, ProximityTable table) {
                // Column order here matches the generated schema order: system_time, timestamp,
                // value_0.
                super(event, table, "system_time", "timestamp", "value_0");
            }

            @Override
            protected List<Object> getValues(SensorEventData event) {
                // floatToIntBits keeps the float exact in an integer column; for example, 1.0f
                // becomes 1065353216. getValues() must hold at least one element, or indexing
                // throws ArrayIndexOutOfBoundsException. system_time comes from the event itself,
                // not from the clock at insert time.
                return Arrays.asList(event.getSystemTime(), event.getTimestamp(), Float.floatToIntBits(event.getValues()[0]));
            }

            @Override
            protected String[] getSql() {
                return new String[0];
            }
        }
    }

    public static class LightTable extends SensorTable<LightTable.LightRecord> {

        public LightTable() {
            // Same one-column layout as ProximityTable; only the table name differs.
            super("light", createTableSql("light", 1));
        }

        @Override
        public LightRecord createRecord(SensorEventData event) {
            return new LightRecord(event, this);
        }

        static class LightRecord extends MaskedColumnTable<LightTable, SensorEventData> {

            LightRecord(SensorEventData event, LightTable table) {
                super(event, table, "system_time", "timestamp", "value_0");
            }

            @Override
            protected List<Object> getValues(SensorEventData event) {
                return Arrays.asList(event.getSystemTime(), event.getTimestamp(), Float.floatToIntBits(event.getValues()[0]));
            }

            @Override
            protected String[] getSql() {
                return new String[0];
            }
        }
    }

    public static class AccelerometerTable extends SensorTable<AccelerometerTable.AccelerometerRecord> {

        public AccelerometerTable() {
            // Three value columns, value_0 to value_2, one for each of the first three entries of
            // getValues().
            super("accelerometer", createTableSql("accelerometer", 3));
        }

        @Override
        public AccelerometerRecord createRecord(SensorEventData event) {
            return new AccelerometerRecord(event, this);
        }

        static class AccelerometerRecord extends MaskedColumnTable<AccelerometerTable, SensorEventData> {

            AccelerometerRecord(SensorEventData event, AccelerometerTable table) {
                super(event, table, "system_time", "timestamp", "value_0", "value_1", "value_2");
            }

            @Override
            protected List<Object> getValues(SensorEventData event) {
                // Reads indices 0 to 2, so an event with fewer than three values throws
                // ArrayIndexOutOfBoundsException.
                return Arrays.asList(event.getSystemTime(), event.getTimestamp(), Float.floatToIntBits(event.getValues()[0]), Float.floatToIntBits(event.getValues()[1]), Float.floatToIntBits(event.getValues()[2]));
            }

            @Override
            protected String[] getSql() {
                return new String[0];
            }
        }
    }
}
