/*
 * Buffers records for one table and writes them as multi-row INSERT statements with bound
 * parameters. Each statement stays within 999 bound variables. The column order is fixed from the
 * record passed to the constructor, and every later record is laid out in that order. Callers add
 * records, check isFull, and call flush with a writable database. flush drains the buffer in
 * batches and, on a SQL or argument error, discards whatever remains.
 */
package com.quanoto.rpm.datastoragemodule.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;

import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind;
import com.quanoto.rpm.datastoragemodule.api.labels.Record;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class BatchInserter {
    private final String tableName;
    private final int columnCount;
    private final List<String> columns;
    private final DatabaseKind databaseId;
    /**
     * batchSize is the number of rows per statement. Example: 4 columns give 999/4 = 249 rows,
     * which is 996 variables. A record with no values makes columnCount 0, and this division
     * throws ArithmeticException.
     */
    private int maxVariables = 999;
    private int batchSize;

    private List<Record> pending;

    BatchInserter(Record record) {
        tableName = record.getTable().getName();

        pending = new ArrayList<>();

        columns = new ArrayList<>(record.getValues().keySet());
        columnCount = columns.size();
        batchSize = maxVariables / columnCount;

        databaseId = record.getTable().getDatabaseKind();
    }

    public synchronized void flush(SQLiteDatabase database) {
        try {
            // SQLiteReadOnlyDatabaseException is an android.database.SQLException, so the catch
            // below takes it and every pending record is dropped.
            if (database.isReadOnly()) {
                throw new SQLiteReadOnlyDatabaseException("Database is not capable of write.");
            }

            while (pending.size() > 0) {
                // Example: with 600 pending rows and batchSize 249, the statements carry 249, 249
                // and then 102 rows.
                int thisBatchSize = hasExcessPending() ? batchSize : pending.size();
                List<Object> rowValues = new ArrayList<>(columnCount * thisBatchSize);

                Iterator<Record> iterator = pending.iterator();

                // Flatten values to queue in query
                for (int i = 0; iterator.hasNext() && i < thisBatchSize; i++) {
                    Record record = iterator.next();
                    rowValues.addAll(toRowValues(record));
                    // Each record is removed as it is copied, so the outer loop ends. A statement
                    // that then fails has already lost its rows, and the catch clears the rest.
                    iterator.remove();
                }

                // Batch insert queued records
                executeInsert(rowValues, database);
            }

            // .. if we get here then the whole collection was written
            pending.clear();
        } catch (SQLException | IllegalArgumentException e) {
            e.printStackTrace();
            pending.clear();
        }
    }

    private List<Object> toRowValues(Record record) {
        List<Object> values = new ArrayList<>(columnCount);

        Map<String, Object> typedValues = record.getValues();

        // Use ordered columns to keep rows in line
        for (String column : columns) {
            values.add(typedValues.get(column));
        }

        return values;
    }

    @SuppressWarnings("StringBufferReplaceableByString")
    private void executeInsert(List<Object> rowValues, SQLiteDatabase database) {
        StringBuilder statementBuilder = new StringBuilder();

        statementBuilder.append("INSERT INTO ")
                .append(tableName)
                .append(" ");
        appendColumnList(statementBuilder);
        statementBuilder.append(" VALUES ");

        appendPlaceholders(statementBuilder, rowValues.size());

        database.execSQL(statementBuilder.toString(), rowValues.toArray());
    }


    private void appendColumnList(StringBuilder builder) {
        builder.append("(");
        int i = 0;
        for (String column : columns) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append('\'').append(column).append('\'');
            i++;
        }
        builder.append(")");
    }

    /**
     * The parameter here is the total number of values, stepped in rows of this.columnCount.
     * Example: 3 columns and 6 values give "(?,?,?),(?,?,?);".
     */
    private void appendPlaceholders(StringBuilder builder, int columnCount) {
        for (int i = 0; i < columnCount; i += this.columnCount) {
            if (i > 0) {
                builder.append(",(");
            } else {
                builder.append("(");
            }

            for (int z = 0; z < this.columnCount; z++) {
                builder.append(z > 0 ? ",?" : "?");
            }

            builder.append(")");
        }
        builder.append(';');
    }

    public synchronized void add(Record record) {
        pending.add(record);
    }

    private synchronized boolean hasExcessPending() {
        // This is strictly greater, so a buffer of exactly batchSize goes out as one final
        // statement.
        return pending.size() > batchSize;
    }

    public boolean isFull() {
        // This is true once a full statement's worth of rows is queued; unlike add, it is not
        // synchronized.
        return pending.size() >= batchSize;
    }

    public DatabaseKind getDatabaseId() {
        return databaseId;
    }
}
