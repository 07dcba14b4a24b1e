/*
 * Gives create, read, update and delete access to the "file_index" table through UploadDbHelper.
 * Reads run a query and hand the Cursor to readRecords, which builds FileIndexEntry objects,
 * optionally keeps only rows whose filename passes a FilenameMatcher, and closes the cursor.
 * Inserts write create_date, while updates write the backup, compressed and encrypted dates and
 * leave create_date as it was. deleteJournal and wipe act on the SQLite journal file and on all
 * rows.
 */
package com.quanoto.rpm.datastoragemodule.format;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexColumns;
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry;
import com.quanoto.rpm.datastoragemodule.database.fileindex.UploadDbHelper;

import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Access Layer to the DB represents all methods needed to perform basic create, update,
 * delete and read operations on {@link FileIndexEntry} instances
 */
public class FileIndexDao {

    private static final String TAG = FileIndexDao.class.getSimpleName();
    private final UploadDbHelper database;


    /**
     * Applied in Java to each row after the query returns, not in SQL; a null matcher keeps every
     * row.
     */
    public interface FilenameMatcher {
        boolean matches(String fileName);
    }

    public FileIndexDao(UploadDbHelper database) {
        this.database = database;
    }

    public List<FileIndexEntry> listAll() {
        return readRecords(queryAll(), null);
    }

    public List<FileIndexEntry> listByStatus(FileIndexEntry.FileStatus status, FilenameMatcher filenameMatcher) {
        return readRecords(queryByStatus(status), filenameMatcher);
    }

    @NonNull
    private List<FileIndexEntry> readRecords(Cursor c, FilenameMatcher filenameMatcher) {
        List<FileIndexEntry> result;
        try {
            result = new ArrayList<>();
            if (c != null && !c.isClosed() && c.moveToFirst()) {
                do {
                    String fileName = c.getString(c.getColumnIndexOrThrow("filename"));
                    if (filenameMatcher == null || filenameMatcher.matches(fileName)) {
                        result.add(new FileIndexEntry(c));
                    }
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    private Cursor queryByStatus(FileIndexEntry.FileStatus status) {
        SQLiteDatabase db = this.database.getReadableDatabase();
        // Status is matched by the enum constant's name(), the same form insert and update store,
        // so renaming a constant leaves existing rows unmatched.
        return db.query("file_index", FileIndexColumns.columns, "status=?", new String[]{status.name()}, null, null, null);
    }

    private Cursor queryAll() {
        SQLiteDatabase db = this.database.getReadableDatabase();
        return db.query("file_index", FileIndexColumns.columns, null, null, null, null, null);
    }

    public boolean existsByFilename(String fileName) {
        // try-with-resources closes the cursor; the result is true when at least one row has
        // exactly this filename.
        try (Cursor c = this.database.getReadableDatabase().query("file_index", FileIndexColumns.columns, "filename=?", new String[]{fileName}, null, null, null)) {
            return c != null && !c.isClosed() && c.moveToFirst();
        }
    }

    public long insert(final FileIndexEntry indexEntry) {
        // Only four columns are written; SQLiteDatabase.insert returns the new row ID, or -1 on
        // error.
        ContentValues values = new ContentValues(4);
        values.put("file_path", indexEntry.filePath);
        values.put("filename", indexEntry.fileName);
        values.put("status", indexEntry.status.name());
        values.put("create_date", indexEntry.createDate);

        SQLiteDatabase db = this.database.getWritableDatabase();
        return db.insert("file_index", null, values);
    }

    public boolean update(long id, FileIndexEntry entry) {
        ContentValues contentValues = buildUpdateValues(entry);
        // Rows are matched by _id; the result is false when no row has that id.
        int updateCount = this.database.getWritableDatabase().update("file_index", contentValues, "_id=?", new String[]{String.valueOf(id)});
        return updateCount > 0;
    }

    @NonNull
    private ContentValues buildUpdateValues(final FileIndexEntry indexEntry) {
        ContentValues values = new ContentValues(6);
        values.put("file_path", indexEntry.filePath);
        values.put("filename", indexEntry.fileName);
        values.put("status", indexEntry.status.name());
        values.put("backup_date", indexEntry.backupDate);
        values.put("compressed_date", indexEntry.compressedDate);
        values.put("encrypted_date", indexEntry.encryptedDate);
        return values;
    }

    /**
     * Removes the row whose _id equals the entry's id field; nothing is reported when no row
     * matches.
     */
    public void delete(FileIndexEntry fileEntry) {
        this.database.getWritableDatabase().delete("file_index", "_id=?", new String[]{String.valueOf(fileEntry.id)});
    }

    public void deleteJournal(File dbFile) {
        // The rollback journal sits beside the database under the same path plus "-journal", for
        // example /x/app.db gives /x/app.db-journal. Only a regular file is removed, and the
        // boolean from delete() is not checked.
        File journalFile = new File(dbFile.getPath() + "-journal");
        if (journalFile.exists() && journalFile.isFile()) {
            Timber.tag(TAG).d("deleting database journal file %s", journalFile.toString());
            journalFile.delete();
        }
    }

    public void wipe() {
        // A null where-clause deletes every row and returns how many were removed.
        int deleted = this.database.getWritableDatabase().delete("file_index", null, null);
        Timber.d("File index wiped (%d records deleted)", deleted);
    }
}
