/*
 * Lists the objects the storage graph can fill: the four holders used by DataStorageComponent's
 * getters, plus services, a loader, an alarm receiver and upload counter classes. Each inject call
 * assigns the matching dependencies into fields of the object passed in.
 */
package com.quanoto.rpm.datastoragemodule.di;

import com.quanoto.rpm.datastoragemodule.backup.BackupService;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;
import com.quanoto.rpm.datastoragemodule.upload.FileIndexLoader;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounter;
import com.quanoto.rpm.datastoragemodule.upload.UploadCounterSeeder;
import com.quanoto.rpm.datastoragemodule.upload.UploadService;

public interface StorageComponent {

  void inject(DataStorageComponent.StorageManagerHolder object);

  void inject(DataStorageComponent.SyncDataHolder object);

  void inject(DataStorageComponent.BackupHolder object);

  void inject(DataStorageComponent.UploadHolder object);

  void inject(StorageManager.BackupDatabaseAlarmReceiver object);

  void inject(FileIndexLoader object);

  void inject(UploadService object);

  void inject(BackupService object);

  void inject(UploadCounter object);

  void inject(UploadCounterSeeder object);
}
