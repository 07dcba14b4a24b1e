package com.quanoto.rpm.datastoragemodule.di;

import android.content.Context;

import com.quanoto.rpm.datastoragemodule.database.fileindex.UploadDbHelper;

/**
 * Each get resolves the context again and builds a new UploadDbHelper through the module.
 */
public final class DeviceStorageFactory implements a.a.b_2 {
  private final DataStorageModule module;
  private final javax.a.a_2<Context> contextProvider;

  @Override
  public Object d() {
    return get();
  }

  public DeviceStorageFactory(DataStorageModule module, javax.a.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public UploadDbHelper get() {
    return provideDeviceStorage(module, contextProvider.d());
  }

  public static DeviceStorageFactory create(DataStorageModule module, javax.a.a_2<Context> contextProvider) {
    return new DeviceStorageFactory(module, contextProvider);
  }

  public static UploadDbHelper provideDeviceStorage(DataStorageModule instance, Context context) {
    return a.a.e.a(
        instance.createDeviceStorage(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
