/*
 * Supplies the concrete Room database behind MonitoringDatabase, with one monitoring_period table
 * at schema version 1. createOpenHelper wraps a delegate that creates or drops the table, runs
 * registered callbacks on create and open, and checks after a migration that the table has the
 * expected columns. The invalidation tracker observes monitoring_period, and clearAllTables
 * empties it through the writable database.
 */
package com.quanoto.rpm.monitoring.localstorage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public class MonitoringDatabase_Impl extends MonitoringDatabase {

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {


            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The table is created only if it is missing, and the master table row records the
                // schema identity that the open helper compares on later opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS `monitoring_period` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_timestamp` INTEGER NOT NULL, `end_timestamp` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4151a0160b61cf4294d16622f6c9ca39\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `monitoring_period`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // mCallbacks is null when no callbacks are registered, so it is checked before the
                // loop.
                if (MonitoringDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0, _size = MonitoringDatabase_Impl.this.mCallbacks.size(); i < _size; i++) {
                        MonitoringDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database is stored and the invalidation tracker is set up before the
                // callbacks run, so the callbacks already see an initialised database.
                MonitoringDatabase_Impl.this.mDatabase = db;
                MonitoringDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (MonitoringDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0, _size = MonitoringDatabase_Impl.this.mCallbacks.size(); i < _size; i++) {
                        MonitoringDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsMonitoringPeriod = new HashMap<String, TableInfo.Column>(3);
                // The last argument is the primary-key position: 1 marks id as the only key
                // column, and 0 marks the timestamps as non-key columns.
                _columnsMonitoringPeriod.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsMonitoringPeriod.put("start_timestamp", new TableInfo.Column("start_timestamp", "INTEGER", true, 0));
                _columnsMonitoringPeriod.put("end_timestamp", new TableInfo.Column("end_timestamp", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMonitoringPeriod = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMonitoringPeriod = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMonitoringPeriod = new TableInfo("monitoring_period", _columnsMonitoringPeriod, _foreignKeysMonitoringPeriod, _indicesMonitoringPeriod);
                // Reads the table as it exists after the migration; any difference in columns,
                // types, nullability, keys or indices throws, and the message lists the expected
                // and found layouts.
                final TableInfo _existingMonitoringPeriod = TableInfo.read(db, "monitoring_period");
                if (!_infoMonitoringPeriod.equals(_existingMonitoringPeriod)) {
                    throw new IllegalStateException("Migration didn't properly handle monitoring_period(com.quanoto.rpm.monitoring.localstorage.MonitoringPeriod).\n"
                            + " Expected:\n" + _infoMonitoringPeriod + "\n"
                            + " Found:\n" + _existingMonitoringPeriod);
                }
            }
        }, "4151a0160b61cf4294d16622f6c9ca39", "2a7f54be32dc874a7642e4c1faf0fa0d");
        // The configured factory builds the real helper, with the Room helper as its callback, so
        // create, open and migration events come back to the delegate.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openHelper).build();
        final SupportSQLiteOpenHelper _db = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _db;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "monitoring_period");
    }

    @Override
    public void clearAllTables() {
        // Deletes every row but keeps the table and its schema.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `monitoring_period`");
    }
}
