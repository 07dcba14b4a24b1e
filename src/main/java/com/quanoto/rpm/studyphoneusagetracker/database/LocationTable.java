/*
 * Maps Android Location fixes onto rows of a general-kind SQL table named location. BaseTable
 * receives the schema, and createRecord wraps each Location in a LocationRecord, which supplies
 * the column names and matching values through MaskedColumnTable.
 */
package com.quanoto.rpm.studyphoneusagetracker.database;

import android.location.Location;

import com.quanoto.rpm.datastoragemodule.api.labels.BaseTable;
import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MaskedColumnTable;

import java.util.Arrays;
import java.util.List;

public class LocationTable extends BaseTable<LocationTable.LocationRecord, Location> {

    public LocationTable() {
        super(DatabaseKind.General, "location", "CREATE TABLE IF NOT EXISTS location (system_time INTEGER, timestamp INTEGER, speed REAL, bearing REAL, accuracy REAL, altitude REAL, latitude REAL, longitude REAL );");
    }

    @Override
    public LocationRecord createRecord(Location location) {
        return new LocationRecord(location, this);
    }

    /**
     * Pairs one Location with this table. The column names given to the superclass are in the same
     * order as the values from getValues, with accuracy first and system_time last.
     */
    static class LocationRecord extends MaskedColumnTable<LocationTable, Location> {

        LocationRecord(Location location, LocationTable table) {
            super(location, table, "accuracy", "altitude", "bearing", "latitude", "longitude", "speed", "timestamp", "system_time");
        }

        @Override
        protected List<Object> getValues(Location location) {
            // system_time is the device clock at the moment the row is built, while timestamp is
            // the fix time taken from getTime.
            return Arrays.asList(location.getAccuracy(), location.getAltitude(), location.getBearing(), location.getLatitude(), location.getLongitude(), location.getSpeed(), location.getTime(), System.currentTimeMillis());
        }

        @Override
        protected String[] getSql() {
            return new String[0];
        }
    }
}
