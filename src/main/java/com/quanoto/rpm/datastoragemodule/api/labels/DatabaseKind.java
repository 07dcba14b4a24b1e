/*
 * Lists the database kinds. Each constant supplies its own SQLiteOpenHelper from the
 * StorageManager, so a new constant must implement getDatabase. General returns
 * storage.getDatabase().
 */
package com.quanoto.rpm.datastoragemodule.api.labels;

import android.database.sqlite.SQLiteOpenHelper;

import com.quanoto.rpm.datastoragemodule.service.StorageManager;

public enum  DatabaseKind {
    General {
        @Override
        public SQLiteOpenHelper getDatabase(StorageManager storage) {
            return storage.getDatabase();
        }
    };

    public abstract SQLiteOpenHelper getDatabase(StorageManager storage);
}
