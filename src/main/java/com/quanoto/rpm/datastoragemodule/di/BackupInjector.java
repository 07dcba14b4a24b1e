/*
 * Assigns a BackupScheduler into a BackupHolder; passing any other object type throws
 * ClassCastException.
 */
package com.quanoto.rpm.datastoragemodule.di;

import com.quanoto.rpm.datastoragemodule.backup.BackupScheduler;

public final class BackupInjector {

  public static void injectBackupManager(Object object,
                                         BackupScheduler scheduler) {
    ((DataStorageComponent.BackupHolder) object).scheduler = scheduler;
  }
}
