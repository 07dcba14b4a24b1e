package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.datastoragemodule.api.storage.UploadController;
import com.quanoto.rpm.studyphoneusagetracker.upload.UploadStatus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() wraps the current UploadController in a new UploadStatus; the controller is resolved
 * lazily through its provider.
 */
public final class UploadStatusFactory implements Factory<UploadStatus> {
  private final AppModule module;

  private final Provider<UploadController> dataStoreProvider;

  public UploadStatusFactory(AppModule module, Provider<UploadController> dataStoreProvider) {
    this.module = module;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public UploadStatus get() {
    return provideLocalStore(module, dataStoreProvider.get());
  }

  public static UploadStatusFactory create(AppModule module,
      Provider<UploadController> dataStoreProvider) {
    return new UploadStatusFactory(module, dataStoreProvider);
  }

  /**
   * A null UploadStatus from the module becomes a NullPointerException.
   */
  public static UploadStatus provideLocalStore(AppModule instance, UploadController dataStore) {
    return Preconditions.checkNotNull(
        instance.createLocalStore(dataStore), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
