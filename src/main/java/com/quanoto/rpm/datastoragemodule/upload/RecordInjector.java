/*
 * Gives a FileIndexLoader its upload database helper and its shared preferences by assigning its
 * fields directly. The two setters touch separate fields, so either can be called first.
 */
package com.quanoto.rpm.datastoragemodule.upload;

import android.content.SharedPreferences;

import com.quanoto.rpm.datastoragemodule.database.fileindex.UploadDbHelper;

public final class RecordInjector {
    public static void injectFileDatabase(FileIndexLoader targetInstance, UploadDbHelper fileDatabase) {
        targetInstance.fileDatabase = fileDatabase;
    }

    public static void injectSharedPreferences(FileIndexLoader targetInstance, SharedPreferences sharedPreferences) {
        targetInstance.sharedPreferences = sharedPreferences;
    }
}
