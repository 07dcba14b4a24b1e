/*
 * Fills in a missing end time in a recovered database's meta_data table. recoverTimestamp first
 * checks whether meta_data already has a non-null end_time_utc and, if so, returns true without
 * writing anything. Otherwise it builds one query for the largest value across the given tables'
 * timestamp columns and writes that value into end_time_utc. It returns false only when no tables
 * are given or the query yields no value.
 */
package com.quanoto.rpm.datastoragemodule.backup;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;
import java.util.Map;

public class TimestampRecovery {

    /**
     * Map keys are table names and values are the timestamp column in each table; the database
     * must be writable for the fallback update.
     */
    boolean recoverTimestamp(SQLiteDatabase database, Map<String, String> timestampColumnsMap) {
        if(hasEndTime(database)) {
            return true;
        }

        Long latestTime = queryLatestTimestamp(database, timestampColumnsMap);
        if(latestTime == null) {
            timber.log.Timber.d("Timestamp missing from recovered database %s - cannot find timestamp in data", database.getPath());
            return false;
        }

        Date latestDate = new Date(latestTime);
        timber.log.Timber.d("Timestamp missing from recovered database %s - writing %s", database.getPath(), latestDate.toString());
        writeEndTime(database, latestTime);

        return true;
    }

    private void writeEndTime(SQLiteDatabase database, long endTimeUTC) {
        ContentValues contentValues = new ContentValues(1);
        contentValues.put("end_time_utc", endTimeUTC);
        // A null where clause updates every row of meta_data, not just the first one read by
        // hasEndTime.
        database.update("meta_data", contentValues, null, null);
    }

    private Long queryLatestTimestamp(SQLiteDatabase database, Map<String, String> timestampColumnsMap) {
        if(timestampColumnsMap == null || timestampColumnsMap.isEmpty()) {
            return null;
        }

        String sql = buildTimestampQuery(timestampColumnsMap);

        try (Cursor cursor = database.rawQuery(sql, null)) {
            // MAX over empty tables gives NULL, so a cursor with a null first column is treated as
            // no timestamp found.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        }

        return null;
    }

    /**
     * Example: {a=t1, b=t2} gives "SELECT MAX(timestamp) AS timestamp FROM ( SELECT MAX(`t1`) AS
     * timestamp FROM `a` UNION SELECT MAX(`t2`) AS timestamp FROM `b` )"; UNION dropping equal
     * rows cannot change the outer maximum.
     */
    String buildTimestampQuery(Map<String, String> timestampColumnsMap) {
        StringBuilder sql = new StringBuilder("SELECT MAX(timestamp) AS timestamp FROM ( ");

        String[] tables = timestampColumnsMap.keySet().toArray(new String[]{});
        for(int i = 0; i < tables.length; i++) {
            if(i > 0) {
                sql.append("UNION ");
            }

            String table = tables[i];
            String timestampColumn = timestampColumnsMap.get(table);

            sql.append(String.format("SELECT MAX(`%s`) AS timestamp FROM `%s` ", timestampColumn, table));
        }

        sql.append(")");

        return sql.toString();
    }

    private boolean hasEndTime(SQLiteDatabase database) {
        boolean hasEndTime = false;

        try (Cursor cursor = database.query(
                "meta_data",
                new String[]{"end_time_utc"},
                null, null, null, null, null)) {

            // Only the first meta_data row is checked; an empty table counts as having no end
            // time.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                hasEndTime = true;
            }
        }

        return hasEndTime;
    }
}
