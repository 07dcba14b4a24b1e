package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncConfig;

public final class TimeSyncConfigFactory implements dagger.internal.Factory<TimeSyncConfig> {
  private final AppModule module;

  public TimeSyncConfigFactory(AppModule module) {
    this.module = module;
  }

  public TimeSyncConfig get() {
    return provideRepository(module);
  }

  public static TimeSyncConfigFactory create(AppModule module) {
    return new TimeSyncConfigFactory(module);
  }

  /**
   * Returns the TimeSyncConfig produced by createUsageCalculator. A null result breaks the rule
   * stated in the attached message.
   */
  public static TimeSyncConfig provideRepository(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.createUsageCalculator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
