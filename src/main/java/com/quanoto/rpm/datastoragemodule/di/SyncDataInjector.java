/*
 * Assigns a FileIndexDao into a SyncDataHolder; any other object type fails the cast.
 */
package com.quanoto.rpm.datastoragemodule.di;

import com.quanoto.rpm.datastoragemodule.format.FileIndexDao;

public final class SyncDataInjector {

  public static void injectSyncData(Object object, FileIndexDao fileIndexDao) {
    ((DataStorageComponent.SyncDataHolder) object).fileIndexDao = fileIndexDao;
  }
}
