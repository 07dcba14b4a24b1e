/*
 * Routes records to per-key BatchInserter buffers and flushes a buffer to the writable database
 * for its DatabaseKind once it fills. Records with no key, or with batching turned off, are
 * written at once in their own statement. The map is keyed by the Observable the caller passes,
 * and this class does not synchronize access to it. flushAll writes every buffer but keeps it
 * mapped, flush(subject) writes one and removes it, and clearAll drops buffers without writing
 * them.
 */
package com.quanoto.rpm.datastoragemodule.database;

import android.database.sqlite.SQLiteDatabase;

import com.quanoto.rpm.datastoragemodule.api.labels.DatabaseKind;
import com.quanoto.rpm.datastoragemodule.api.labels.Record;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class BatchWriter {
    private DatabaseProvider databaseProvider;
    private Map<Observable<?>, BatchInserter> writersByKey = new HashMap<>();

    public BatchWriter(DatabaseProvider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public void enqueue(Observable<?> subject, Record rows, boolean tryBatching) {
        if (subject != null && tryBatching) {
            enqueueBatched(subject, rows);
        } else {
            writeImmediately(rows);
        }
    }

    public void enqueue(Observable<?> subject, Record rows) {
        enqueue(subject, rows, true);
    }

    private void enqueueBatched(Observable<?> subject, Record rows) {
        // The first record seen for a key fixes that inserter's table, columns and database kind.
        // Later records under the same key go to that table with those columns.
        BatchInserter writer = writersByKey.get(subject);
        if (writer == null) {
            writer = new BatchInserter(rows);
            writersByKey.put(subject, writer);
        }

        writer.add(rows);

        // Example: 3 columns give a batchSize of 333, so the 333rd add writes the buffer out.
        if (writer.isFull()) {
            // The database is looked up at each flush, so whatever handle the provider returns at
            // that moment is used.
            SQLiteDatabase database = databaseProvider.getCurrentWritableDatabase(writer.getDatabaseId());
            writer.flush(database);
        }
    }

    private void writeImmediately(Record rows) {
        // A throwaway inserter sends this one record as a single-row INSERT.
        BatchInserter writer = new BatchInserter(rows);
        writer.add(rows);
        SQLiteDatabase database = databaseProvider.getCurrentWritableDatabase(rows.getTable().getDatabaseKind());
        writer.flush(database);
    }

    public void flushAll() {
        for (BatchInserter batchWriter : writersByKey.values()) {
            SQLiteDatabase database = databaseProvider.getCurrentWritableDatabase(batchWriter.getDatabaseId());
            batchWriter.flush(database);
        }
    }

    public void clearAll() {
        writersByKey.clear();
    }

    public void flush(Observable<?> subject) {
        BatchInserter writer = writersByKey.remove(subject);
        if (writer != null) {
            SQLiteDatabase database = databaseProvider.getCurrentWritableDatabase(writer.getDatabaseId());
            writer.flush(database);
        }
    }

    /**
     * Supplies the writable database handle for a given DatabaseKind whenever a flush needs one.
     */
    public interface DatabaseProvider {

        SQLiteDatabase getCurrentWritableDatabase(DatabaseKind table);
    }
}
