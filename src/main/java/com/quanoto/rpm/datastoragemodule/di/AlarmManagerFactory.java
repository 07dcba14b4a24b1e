/*
 * Supplies the system AlarmManager from DataStorageModule to the injection graph. Both get and the
 * static provideAlarmManager delegate to the module. A null result throws NullPointerException
 * with the given message instead of being injected.
 */
package com.quanoto.rpm.datastoragemodule.di;

import android.app.AlarmManager;

public final class AlarmManagerFactory implements dagger.internal.Factory<AlarmManager> {
  private final DataStorageModule module;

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
    return dagger.internal.Preconditions.checkNotNull(
        instance.provideAlarmManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
