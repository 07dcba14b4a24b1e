package com.quanoto.rpm.datastoragemodule.di;

import android.app.AlarmManager;

/**
 * The AlarmManager comes from the module's stored application context, not from an injected one.
 */
public final class AlarmManagerFactory implements a.a.b_2 {
  private final DataStorageModule module;

  @Override
  public Object d() {
    return get();
  }

  public AlarmManagerFactory(DataStorageModule module) {
    this.module = module;
  }

  public AlarmManager get() {
    return provideAlarmManager(module);
  }

  public static AlarmManagerFactory create(DataStorageModule module) {
    return new AlarmManagerFactory(module);
  }

  public static AlarmManager provideAlarmManager(DataStorageModule instance) {
    return a.a.e.a(
        instance.provideAlarmManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
