/*
 * Dependency-injection factory for ActivationMonitoringSet that keeps one provider per constructor
 * argument. On each get() it pulls a value from both providers and passes them to the constructor
 * through newInstance. create() and the public constructor only store the providers, so no monitor
 * is requested until get() runs.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring;

/**
 * Each get() builds a new ActivationMonitoringSet from fresh provider values.
 */
public final class ActivationMonitoringSetFactory implements dagger.internal.Factory<ActivationMonitoringSet> {
  private final javax.inject.Provider<PauseStateMonitor> pauseStateMonitorProvider;

  private final javax.inject.Provider<LocationPermissionMonitor> locationPermissionMonitorProvider;

  public ActivationMonitoringSetFactory(
      javax.inject.Provider<PauseStateMonitor> pauseStateMonitorProvider,
      javax.inject.Provider<LocationPermissionMonitor> locationPermissionMonitorProvider) {
    this.pauseStateMonitorProvider = pauseStateMonitorProvider;
    this.locationPermissionMonitorProvider = locationPermissionMonitorProvider;
  }

  @Override
  public ActivationMonitoringSet get() {
    // The pause-state provider is asked first, then the location-permission one, matching the
    // constructor's parameter order. Whatever each provider returns at that moment is used, and
    // nothing is kept between calls.
    return newInstance(
        pauseStateMonitorProvider.get(), locationPermissionMonitorProvider.get());
  }

  public static ActivationMonitoringSetFactory create(
      javax.inject.Provider<PauseStateMonitor> pauseStateMonitorProvider,
      javax.inject.Provider<LocationPermissionMonitor> locationPermissionMonitorProvider) {
    return new ActivationMonitoringSetFactory(pauseStateMonitorProvider, locationPermissionMonitorProvider);
  }

  /** Proxies {@link ActivationMonitoringSet#ActivationMonitoringSet(PauseStateMonitor, LocationPermissionMonitor)}. */
  public static ActivationMonitoringSet newInstance(
      PauseStateMonitor pauseStateMonitor, LocationPermissionMonitor locationPermissionMonitor) {
    return new ActivationMonitoringSet(pauseStateMonitor, locationPermissionMonitor);
  }
}
