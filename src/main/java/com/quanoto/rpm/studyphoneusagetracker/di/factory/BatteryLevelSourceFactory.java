package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.monitoring.sources.BatteryChangedSource;
import com.quanoto.rpm.monitoring.sources.BatteryLevelSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the BatteryLevelSource that wraps a BatteryChangedSource. Each get() pulls the probe
 * from its provider, so wrappers share one probe only if that provider is bound to a single
 * instance.
 */
public final class BatteryLevelSourceFactory implements Factory<BatteryLevelSource> {
  private final ServiceModule2 module;

  private final Provider<BatteryChangedSource> probeProvider;

  public BatteryLevelSourceFactory(
      ServiceModule2 module,
      Provider<BatteryChangedSource> probeProvider) {
    this.module = module;
    this.probeProvider = probeProvider;
  }

  @Override
  public BatteryLevelSource get() {
    return provideProbeWrapper(module, probeProvider.get());
  }

  public static BatteryLevelSourceFactory create(
      ServiceModule2 module,
      Provider<BatteryChangedSource> probeProvider) {
    return new BatteryLevelSourceFactory(module, probeProvider);
  }

  public static BatteryLevelSource provideProbeWrapper(
      ServiceModule2 instance,
      BatteryChangedSource probe) {
    return Preconditions.checkNotNull(
        instance.createProbeWrapper(probe),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
