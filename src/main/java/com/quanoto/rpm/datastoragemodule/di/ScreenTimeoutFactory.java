/*
 * Supplies the system screen-off timeout as an Integer by calling the module with a context
 * fetched from the provider on each get. The primitive result is boxed, and a missing setting
 * gives 0 rather than a failure.
 */
package com.quanoto.rpm.datastoragemodule.di;

import android.content.Context;

public final class ScreenTimeoutFactory implements dagger.internal.Factory<Integer> {
  private final DataStorageModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public ScreenTimeoutFactory(DataStorageModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public Integer get() {
    return provideScreenTimeout(module, contextProvider.get());
  }

  public static ScreenTimeoutFactory create(DataStorageModule module, javax.inject.Provider<Context> contextProvider) {
    return new ScreenTimeoutFactory(module, contextProvider);
  }

  public static int provideScreenTimeout(DataStorageModule instance, Context context) {
    return instance.getScreenOffTimeout(context);
  }
}
