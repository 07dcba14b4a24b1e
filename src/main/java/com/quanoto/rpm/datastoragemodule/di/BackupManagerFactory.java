package com.quanoto.rpm.datastoragemodule.di;

import android.content.Context;

import com.quanoto.rpm.datastoragemodule.backup.BackupScheduler;
import com.quanoto.rpm.datastoragemodule.format.BackupAlarmScheduler;

/**
 * Builds a BackupScheduler from the module, resolving the context and BackupAlarmScheduler
 * providers on every get.
 */
public final class BackupManagerFactory implements a.a.b_2 {
  private final DataStorageModule module;
  private final javax.a.a_2<Context> contextProvider;
  private final javax.a.a_2<BackupAlarmScheduler> configProvider;

  @Override
  public Object d() {
    return get();
  }

  public BackupManagerFactory(DataStorageModule module,
                              javax.a.a_2<Context> contextProvider,
                              javax.a.a_2<BackupAlarmScheduler> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  public BackupScheduler get() {
    // Each call yields a new BackupScheduler, because createBackupManager always constructs one.
    return provideBackupManager(module, contextProvider.d(),
        configProvider.d());
  }

  public static BackupManagerFactory create(DataStorageModule module,
                                            javax.a.a_2<Context> contextProvider,
                                            javax.a.a_2<BackupAlarmScheduler> configProvider) {
    return new BackupManagerFactory(module, contextProvider, configProvider);
  }

  public static BackupScheduler provideBackupManager(
      DataStorageModule instance,
      Context context,
      BackupAlarmScheduler backupScheduler) {
    return a.a.e.a(
        instance.createBackupManager(context, backupScheduler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
