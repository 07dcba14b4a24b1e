/*
 * Builds a StorageManager for the injection graph from the module and ten providers, one for each
 * argument of createStorageManager. Each get pulls a value from every provider, unboxes the range
 * and the timeout, and hands everything to the module in parameter order. A null result from the
 * module throws NullPointerException with a fixed message.
 */
package com.quanoto.rpm.datastoragemodule.di;

import android.content.Context;
import android.os.PowerManager;

import com.quanoto.rpm.datastoragemodule.backup.BackupScheduler;
import com.quanoto.rpm.datastoragemodule.database.WatchIdStore;
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexRebuilder;
import com.quanoto.rpm.datastoragemodule.database.fileindex.UploadDbHelper;
import com.quanoto.rpm.datastoragemodule.format.LockStore;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;

public final class StorageManagerFactory implements dagger.internal.Factory<StorageManager> {
  /**
   * The module whose createStorageManager does the actual construction.
   */
  private final DataStorageModule module;
  private final javax.inject.Provider<Context> contextProvider;
  private final javax.inject.Provider<UploadDbHelper> deviceStorageProvider;
  /**
   * Its value is passed as the studyId argument.
   */
  private final javax.inject.Provider<String> storageKeyProvider;
  /**
   * The sensor range and the screen timeout arrive boxed and get unboxes them, so a null from
   * either provider throws NullPointerException.
   */
  private final javax.inject.Provider<Float> rangeProvider;
  private final javax.inject.Provider<Integer> timeoutProvider;
  /**
   * Passed as backupScheduler; the LockStore and WatchIdStore providers below map to lockStore and
   * localStorage.
   */
  private final javax.inject.Provider<BackupScheduler> backupManagerProvider;
  private final javax.inject.Provider<PowerManager> powerManagerProvider;
  private final javax.inject.Provider<LockStore> deviceMonitorProvider;
  private final javax.inject.Provider<WatchIdStore> settingsProvider;
  private final javax.inject.Provider<FileIndexRebuilder> errorReporterProvider;

  public StorageManagerFactory(DataStorageModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<UploadDbHelper> deviceStorageProvider, javax.inject.Provider<String> storageKeyProvider, javax.inject.Provider<Float> rangeProvider, javax.inject.Provider<Integer> timeoutProvider, javax.inject.Provider<BackupScheduler> backupManagerProvider, javax.inject.Provider<PowerManager> powerManagerProvider, javax.inject.Provider<LockStore> deviceMonitorProvider, javax.inject.Provider<WatchIdStore> settingsProvider, javax.inject.Provider<FileIndexRebuilder> errorReporterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.deviceStorageProvider = deviceStorageProvider;
    this.storageKeyProvider = storageKeyProvider;
    this.rangeProvider = rangeProvider;
    this.timeoutProvider = timeoutProvider;
    this.backupManagerProvider = backupManagerProvider;
    this.powerManagerProvider = powerManagerProvider;
    this.deviceMonitorProvider = deviceMonitorProvider;
    this.settingsProvider = settingsProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  public StorageManager get() {
    // The providers are called anew each time get runs, in argument order, so whether dependencies
    // are shared depends on how those providers are scoped.
    return provideStorageManager(module, contextProvider.get(), deviceStorageProvider.get(), storageKeyProvider.get(), rangeProvider.get().floatValue(), timeoutProvider.get().intValue(), backupManagerProvider.get(), powerManagerProvider.get(), deviceMonitorProvider.get(), settingsProvider.get(), errorReporterProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public static StorageManagerFactory create(DataStorageModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<UploadDbHelper> deviceStorageProvider, javax.inject.Provider<String> storageKeyProvider, javax.inject.Provider<Float> rangeProvider, javax.inject.Provider<Integer> timeoutProvider, javax.inject.Provider<BackupScheduler> backupManagerProvider, javax.inject.Provider<PowerManager> powerManagerProvider, javax.inject.Provider<LockStore> deviceMonitorProvider, javax.inject.Provider<WatchIdStore> settingsProvider, javax.inject.Provider<FileIndexRebuilder> errorReporterProvider) {
    return new StorageManagerFactory(module, contextProvider, deviceStorageProvider, storageKeyProvider, rangeProvider, timeoutProvider, backupManagerProvider, powerManagerProvider, deviceMonitorProvider, settingsProvider, errorReporterProvider);
  }

  /**
   * Can be called directly with values that are already resolved, and checkNotNull still guards
   * against the module returning null.
   */
  public static StorageManager provideStorageManager(DataStorageModule instance, Context context, UploadDbHelper deviceStorage, String studyId, float range, int timeout, BackupScheduler backupScheduler, PowerManager powerManager, LockStore lockStore, WatchIdStore localStorage, FileIndexRebuilder errorReporter) {
    return dagger.internal.Preconditions.checkNotNull(instance.createStorageManager(context, deviceStorage, studyId, range, timeout, backupScheduler, powerManager, lockStore, localStorage, errorReporter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
