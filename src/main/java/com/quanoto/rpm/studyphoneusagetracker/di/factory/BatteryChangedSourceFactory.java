package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.monitoring.sources.BatteryChangedSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a BatteryChangedSource. It has no dependencies, and each get() runs createProbe, which
 * constructs a new source every time.
 */
public final class BatteryChangedSourceFactory implements Factory<BatteryChangedSource> {
  private final ServiceModule2 module;

  public BatteryChangedSourceFactory(ServiceModule2 module) {
    this.module = module;
  }

  @Override
  public BatteryChangedSource get() {
    return provideProbe(module);
  }

  public static BatteryChangedSourceFactory create(ServiceModule2 module) {
    return new BatteryChangedSourceFactory(module);
  }

  public static BatteryChangedSource provideProbe(ServiceModule2 instance) {
    return Preconditions.checkNotNull(
        instance.createProbe(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
