/*
 * Assigns a backup scheduler to an alarm receiver's protected field, which this shared package can
 * reach.
 */
package com.quanoto.rpm.datastoragemodule.service;

import com.quanoto.rpm.datastoragemodule.backup.BackupScheduler;

public final class BackupReceiverInjector {

    public static void injectBackupManager(StorageManager.BackupDatabaseAlarmReceiver t, BackupScheduler o) {
        t.backupManager = o;
    }
}
