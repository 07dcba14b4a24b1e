/*
 * Base for sensor tables that store SensorEventData in the general database and label rows by
 * system_time. Subclasses pass a table name plus the schema built by createTableSql, which gives
 * every table the same two time columns followed by numbered value columns.
 */
package com.quanoto.rpm.studyphoneusagetracker.database;

import com.quanoto.rpm.datastoragemodule.api.labels.BaseTable;
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind;
import com.quanoto.rpm.datastoragemodule.api.labels.Labeled;
import com.quanoto.rpm.datastoragemodule.api.labels.Record;
import com.quanoto.rpm.monitoring.SensorEventData;

public abstract class SensorTable<R extends Record> extends BaseTable<R, SensorEventData> implements Labeled {

    protected SensorTable(String tableName, String createTableSql) {
        super(DatabaseKind.General, tableName, createTableSql);
    }

    /**
     * For ("accelerometer", 3) this builds CREATE TABLE IF NOT EXISTS accelerometer (system_time
     * INTEGER, timestamp INTEGER, value_0 INTEGER, value_1 INTEGER, value_2 INTEGER); a count
     * below 1 throws IllegalArgumentException before any SQL is built.
     */
    protected static String createTableSql(String tableName, int valueColumns) {
        if (valueColumns < 1) {
            throw new IllegalArgumentException("sensor value column count must be at least 1");
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName + " (system_time INTEGER, timestamp INTEGER");
        for (int i = 0; i < valueColumns; i++) {
            sql.append(", value_").append(i).append(" INTEGER");
        }
        sql.append(");");
        return sql.toString();
    }

    @Override
    public String getLabel() {
        return "system_time";
    }
}
