package com.quanoto.rpm.datastoragemodule.di;

import android.content.Context;
import android.os.PowerManager;

import com.quanoto.rpm.datastoragemodule.backup.BackupScheduler;
import com.quanoto.rpm.datastoragemodule.database.WatchIdStore;
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexRebuilder;
import com.quanoto.rpm.datastoragemodule.database.fileindex.UploadDbHelper;
import com.quanoto.rpm.datastoragemodule.format.LockStore;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;

/**
 * Each get resolves all eleven providers and builds a new StorageManager through the module.
 */
public final class StorageManagerFactory implements a.a.b_2 {
  private final DataStorageModule module;
  private final javax.a.a_2<Context> contextProvider;
  private final javax.a.a_2<UploadDbHelper> deviceStorageProvider;
  private final javax.a.a_2<String> storageKeyProvider;
  private final javax.a.a_2<Float> rangeProvider;
  private final javax.a.a_2<Integer> timeoutProvider;
  private final javax.a.a_2<BackupScheduler> backupManagerProvider;
  private final javax.a.a_2<PowerManager> powerManagerProvider;
  private final javax.a.a_2<LockStore> deviceMonitorProvider;
  private final javax.a.a_2<WatchIdStore> settingsProvider;
  private final javax.a.a_2<FileIndexRebuilder> errorReporterProvider;

  @Override
  public Object d() {
    return get();
  }

  public StorageManagerFactory(DataStorageModule module, javax.a.a_2<Context> contextProvider, javax.a.a_2<UploadDbHelper> deviceStorageProvider, javax.a.a_2<String> storageKeyProvider, javax.a.a_2<Float> rangeProvider, javax.a.a_2<Integer> timeoutProvider, javax.a.a_2<BackupScheduler> backupManagerProvider, javax.a.a_2<PowerManager> powerManagerProvider, javax.a.a_2<LockStore> deviceMonitorProvider, javax.a.a_2<WatchIdStore> settingsProvider, javax.a.a_2<FileIndexRebuilder> errorReporterProvider) {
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
    // Float and Integer are unboxed here, so a null from rangeProvider or timeoutProvider would
    // throw NullPointerException.
    return provideStorageManager(module, contextProvider.d(), deviceStorageProvider.d(), storageKeyProvider.d(), rangeProvider.d().floatValue(), timeoutProvider.d().intValue(), backupManagerProvider.d(), powerManagerProvider.d(), deviceMonitorProvider.d(), settingsProvider.d(), errorReporterProvider.d());
  }

  public static StorageManagerFactory create(DataStorageModule module, javax.a.a_2<Context> contextProvider, javax.a.a_2<UploadDbHelper> deviceStorageProvider, javax.a.a_2<String> storageKeyProvider, javax.a.a_2<Float> rangeProvider, javax.a.a_2<Integer> timeoutProvider, javax.a.a_2<BackupScheduler> backupManagerProvider, javax.a.a_2<PowerManager> powerManagerProvider, javax.a.a_2<LockStore> deviceMonitorProvider, javax.a.a_2<WatchIdStore> settingsProvider, javax.a.a_2<FileIndexRebuilder> errorReporterProvider) {
    return new StorageManagerFactory(module, contextProvider, deviceStorageProvider, storageKeyProvider, rangeProvider, timeoutProvider, backupManagerProvider, powerManagerProvider, deviceMonitorProvider, settingsProvider, errorReporterProvider);
  }

  public static StorageManager provideStorageManager(DataStorageModule instance, Context context, UploadDbHelper deviceStorage, String studyId, float range, int timeout, BackupScheduler backupScheduler, PowerManager powerManager, LockStore lockStore, WatchIdStore localStorage, FileIndexRebuilder errorReporter) {
    return a.a.e.a(instance.createStorageManager(context, deviceStorage, studyId, range, timeout, backupScheduler, powerManager, lockStore, localStorage, errorReporter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
