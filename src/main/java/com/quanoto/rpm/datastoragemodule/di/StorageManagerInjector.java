/*
 * Assigns a StorageManager into a StorageManagerHolder's field; the object must be that holder, or
 * the cast throws ClassCastException.
 */
package com.quanoto.rpm.datastoragemodule.di;

import com.quanoto.rpm.datastoragemodule.service.StorageManager;

public final class StorageManagerInjector {

  public static void injectStorageManager(Object object,
                                          StorageManager storageManager) {
    ((DataStorageComponent.StorageManagerHolder) object).storageManager = storageManager;
  }
}
