/*
 * Supplies a ScreenStateMonitor by calling MonitoringModule.provideDefaultCollector, with no input
 * beyond the module itself. get() delegates to the static proxyProvideNetworkMonitor, so the
 * module is invoked once per get() and each result is checked for null.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.monitoring.ScreenStateMonitor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ScreenStateMonitor from provideDefaultCollector, which takes no dependencies.
 */
public final class ScreenStateMonitorFactory implements Factory<ScreenStateMonitor> {
  /**
   * The only state; every monitor this factory returns comes from this module object.
   */
  private final MonitoringModule module;

  public ScreenStateMonitorFactory(MonitoringModule module) {
    this.module = module;
  }

  @Override
  public ScreenStateMonitor get() {
    return proxyProvideNetworkMonitor(module);
  }

  public static ScreenStateMonitorFactory create(MonitoringModule module) {
    return new ScreenStateMonitorFactory(module);
  }

  public static ScreenStateMonitor proxyProvideNetworkMonitor(MonitoringModule instance) {
    // Throws NullPointerException with this message if provideDefaultCollector returns null.
    return Preconditions.checkNotNull(instance.provideDefaultCollector(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
