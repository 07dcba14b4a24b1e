/*
 * Static setters assign each of BackupService's five package-private dependency fields directly.
 * Sharing the package is what gives them that access.
 */
package com.quanoto.rpm.datastoragemodule.backup;

import com.quanoto.rpm.datastoragemodule.format.FileIndexDao;
import com.quanoto.rpm.datastoragemodule.keys.EncryptedSnapshotFactory;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;

public final class BackupServiceInjector {
    /**
     * No check is made, so a null value is stored as given.
     */
    public static void setFileMover(BackupService target, EncryptedSnapshotFactory value) {
        target.fileMover = value;
    }

    public static void setScheduler(BackupService target, BackupScheduler value) {
        target.scheduler = value;
    }

    public static void setStorageManager(BackupService target, StorageManager value) {
        target.storageManager = value;
    }

    public static void setSnapshotStore(BackupService target, FileIndexDao value) {
        target.snapshotStore = value;
    }

    public static void setTimestampRecoverer(BackupService target, TimestampRecovery value) {
        target.timestampRecoverer = value;
    }
}
