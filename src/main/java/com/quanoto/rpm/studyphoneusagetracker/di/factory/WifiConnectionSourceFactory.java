/*
 * Dagger Factory that holds only a MonitoringModule. get() and the static
 * proxyProvideMonitoringLogger both end in the module call, so whether a source is new or shared
 * depends entirely on what the module returns.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.monitoring.sources.WifiConnectionSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies WifiConnectionSource from provideSecondTimer, which takes no dependencies.
 */
public final class WifiConnectionSourceFactory implements Factory<WifiConnectionSource> {
  private final MonitoringModule module;

  public WifiConnectionSourceFactory(MonitoringModule module) {
    this.module = module;
  }

  @Override
  public WifiConnectionSource get() {
    // No provider is read here, so each call costs only the module call and its null check.
    return proxyProvideMonitoringLogger(module);
  }

  public static WifiConnectionSourceFactory create(MonitoringModule module) {
    return new WifiConnectionSourceFactory(module);
  }

  public static WifiConnectionSource proxyProvideMonitoringLogger(MonitoringModule instance) {
    // Throws NullPointerException with this message if provideSecondTimer returns null.
    return Preconditions.checkNotNull(instance.provideSecondTimer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
