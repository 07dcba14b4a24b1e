/*
 * Opens upload.db at schema version 2, which holds the file_index table. A new database gets the
 * whole table, and a version 1 database gets the two columns added.
 */
package com.quanoto.rpm.datastoragemodule.database.fileindex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UploadDbHelper extends SQLiteOpenHelper {

    public UploadDbHelper(Context context) {
        super(context, "upload.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only upgrade source handled. Existing rows get an upload_retry_count of
        // 0 and a null md5_failure_date.
        if(oldVersion == 1) {
            db.execSQL("ALTER TABLE file_index ADD COLUMN upload_retry_count INTEGER DEFAULT 0;");
            db.execSQL("ALTER TABLE file_index ADD COLUMN md5_failure_date INTEGER;");
        }
    }

    private void createTable(SQLiteDatabase db) {
        // The declared column order differs from FileIndexColumns, and upgraded tables append two
        // columns at the end. Reads by position are therefore right only when a query lists the
        // columns in FileIndexColumns order.
        String sql = "CREATE TABLE IF NOT EXISTS file_index (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "file_path TEXT, " +
                "filename TEXT, " +
                "status TEXT, " +
                "upload_retry_count INTEGER, " +
                "create_date INTEGER, " +
                "backup_date INTEGER, " +
                "compressed_date INTEGER, " +
                "encrypted_date INTEGER, " +
                "upload_date INTEGER, " +
                "md5_failure_date INTEGER" +
                ");";
        db.execSQL(sql);
    }
}
