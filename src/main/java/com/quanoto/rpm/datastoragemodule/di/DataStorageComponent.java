/*
 * Gives process-wide access to the storage dependency graph. init builds the component once from a
 * DataStorageModule. Each getter then creates an empty holder, lets the component inject that
 * holder's single field, and returns the field. Calling any getter before init throws
 * IllegalStateException.
 */
package com.quanoto.rpm.datastoragemodule.di;

import android.content.Context;

import com.quanoto.rpm.datastoragemodule.backup.BackupScheduler;
import com.quanoto.rpm.datastoragemodule.format.FileIndexDao;
import com.quanoto.rpm.datastoragemodule.keys.PublicKeyProvider;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounter;

public class DataStorageComponent {
  /**
   * Static, so one component is shared by all callers for the life of the process.
   */
  private static StorageComponent component;

  public static StorageComponent getComponent() {
    return component;
  }

  public static void init(Context context, boolean verboseLogging,
                          String studyId, PublicKeyProvider publicKeyProvider) {
    // Only the first init builds the component; later calls are ignored, even when they pass
    // different arguments.
    if (component == null) {
      component = StorageComponent2.builder()
          .setModule(new DataStorageModule(context, verboseLogging, studyId, publicKeyProvider))
          .build();
    }
  }

  /**
   * The holders exist only as injection targets with one field each, and StorageComponent has an
   * inject method for each holder.
   */
  static class StorageManagerHolder {

    StorageManager storageManager;

    public StorageManager get() {
      return storageManager;
    }
  }

  public static StorageManager getStorageManager() {
    if (component == null) {
      throw new IllegalStateException("First you've got to init DSComponent");
    }

    // A fresh holder is made on each call; whether the returned StorageManager is shared across
    // calls depends on the component's bindings.
    StorageManagerHolder storageManager = new StorageManagerHolder();
    component.inject(storageManager);
    return storageManager.get();
  }

  static class SyncDataHolder {

    FileIndexDao fileIndexDao;

    public FileIndexDao get() {
      return fileIndexDao;
    }
  }

  public static FileIndexDao getSyncData() {
    if (component == null) {
      throw new IllegalStateException("First you've got to init DSComponent");
    }

    SyncDataHolder persistStorage = new SyncDataHolder();
    component.inject(persistStorage);
    return persistStorage.get();
  }

  static class UploadHolder {

    UploadCounter uploadCounter;

    public UploadCounter get() {
      return uploadCounter;
    }
  }

  public static UploadCounter getUploadManager() {
    if (component == null) {
      throw new IllegalStateException("First you've got to init DSComponent");
    }

    UploadHolder uploadManager = new UploadHolder();
    component.inject(uploadManager);
    return uploadManager.get();
  }

  static class BackupHolder {

    BackupScheduler scheduler;

    public BackupScheduler get() {
      return scheduler;
    }
  }

  public static BackupScheduler getBackupManager() {
    if (component == null) {
      throw new IllegalStateException("First you've got to init DSComponent");
    }

    BackupHolder backupManager = new BackupHolder();
    component.inject(backupManager);
    return backupManager.get();
  }

}
