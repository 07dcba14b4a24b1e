/*
 * Dagger factory that supplies a PauseStateMonitor. It gets a MonitoringPauseStateManager from its
 * provider and passes it to MonitoringModule.providePauseMonitor, which wraps the manager in a new
 * monitor.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.monitoring.MonitoringPauseStateManager;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.PauseStateMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PauseMonitorFactory implements Factory<PauseStateMonitor> {
  private final MonitoringModule module;

  private final Provider<MonitoringPauseStateManager> pauseManagerProvider;

  public PauseMonitorFactory(
      MonitoringModule module, Provider<MonitoringPauseStateManager> pauseManagerProvider) {
    this.module = module;
    this.pauseManagerProvider = pauseManagerProvider;
  }

  @Override
  public PauseStateMonitor get() {
    // Resolves the manager on each call, and the module creates a new PauseStateMonitor each time,
    // so every get() returns a fresh monitor.
    return providePauseMonitor(module, pauseManagerProvider.get());
  }

  public static PauseMonitorFactory create(
      MonitoringModule module, Provider<MonitoringPauseStateManager> pauseManagerProvider) {
    return new PauseMonitorFactory(module, pauseManagerProvider);
  }

  public static PauseStateMonitor providePauseMonitor(MonitoringModule instance,
      MonitoringPauseStateManager pauseMonitor) {
    // A null from the module is turned into a NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(instance.providePauseMonitor(pauseMonitor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
