package com.quanoto.rpm.datastoragemodule.di;

import android.content.Context;

/**
 * Supplies the screen-off timeout read from system settings, or 0 when the setting is missing.
 */
public final class ScreenTimeoutFactory implements a.a.b_2 {
  private final DataStorageModule module;
  private final javax.a.a_2<Context> contextProvider;

  @Override
  public Object d() {
    return get();
  }

  public ScreenTimeoutFactory(DataStorageModule module, javax.a.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public Integer get() {
    return provideScreenTimeout(module, contextProvider.d());
  }

  public static ScreenTimeoutFactory create(DataStorageModule module, javax.a.a_2<Context> contextProvider) {
    return new ScreenTimeoutFactory(module, contextProvider);
  }

  public static int provideScreenTimeout(DataStorageModule instance, Context context) {
    return instance.getScreenOffTimeout(context);
  }
}
