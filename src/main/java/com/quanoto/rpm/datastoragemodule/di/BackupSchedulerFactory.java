package com.quanoto.rpm.datastoragemodule.di;

import android.content.Context;

import com.quanoto.rpm.datastoragemodule.backup.BackupScheduler;
import com.quanoto.rpm.datastoragemodule.format.BackupAlarmScheduler;

/**
 * Builds a BackupScheduler from the module, resolving the context and BackupAlarmScheduler
 * providers on every get.
 */
public final class BackupSchedulerFactory implements dagger.internal.Factory<BackupScheduler> {
  private final DataStorageModule module;
  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<BackupAlarmScheduler> configProvider;

  public BackupSchedulerFactory(DataStorageModule module,
                              javax.inject.Provider<Context> contextProvider,
                              javax.inject.Provider<BackupAlarmScheduler> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  public BackupScheduler get() {
    // Each call yields a new BackupScheduler, because createBackupManager always constructs one.
    return provideBackupManager(module, contextProvider.get(),
        configProvider.get());
  }

  public static BackupSchedulerFactory create(DataStorageModule module,
                                            javax.inject.Provider<Context> contextProvider,
                                            javax.inject.Provider<BackupAlarmScheduler> configProvider) {
    return new BackupSchedulerFactory(module, contextProvider, configProvider);
  }

  public static BackupScheduler provideBackupManager(
      DataStorageModule instance,
      Context context,
      BackupAlarmScheduler backupScheduler) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.createBackupManager(context, backupScheduler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
