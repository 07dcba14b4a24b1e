/*
 * Supplies the StorageManager to the Dagger graph by delegating to
 * ServiceModule.provideStorageManager, which returns DataStorageComponent's storage manager.
 * get(), the instance provideStorageManager() and the static overload form one chain, and a null
 * result throws NullPointerException instead of being returned.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.datastoragemodule.service.StorageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageManagerFactory implements Factory<StorageManager> {
  private final ServiceModule module;

  public StorageManagerFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public StorageManager get() {
    return provideStorageManager();
  }

  public StorageManager provideStorageManager() {
    return provideStorageManager(module);
  }

  public static StorageManagerFactory create(ServiceModule module) {
    return new StorageManagerFactory(module);
  }

  public static StorageManager provideStorageManager(ServiceModule module) {
    return Preconditions.checkNotNull(module.provideStorageManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
