package com.quanoto.rpm.datastoragemodule.di;

import android.content.Context;

import com.quanoto.rpm.datastoragemodule.database.fileindex.UploadDbHelper;

/**
 * Each get resolves the context again and builds a new UploadDbHelper through the module.
 */
public final class UploadDbHelperFactory implements dagger.internal.Factory<UploadDbHelper> {
  private final DataStorageModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public UploadDbHelperFactory(DataStorageModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public UploadDbHelper get() {
    return provideDeviceStorage(module, contextProvider.get());
  }

  public static UploadDbHelperFactory create(DataStorageModule module, javax.inject.Provider<Context> contextProvider) {
    return new UploadDbHelperFactory(module, contextProvider);
  }

  public static UploadDbHelper provideDeviceStorage(DataStorageModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNull(
        instance.createDeviceStorage(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
