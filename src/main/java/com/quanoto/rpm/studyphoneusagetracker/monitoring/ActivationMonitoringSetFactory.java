package com.quanoto.rpm.studyphoneusagetracker.monitoring;

/**
 * Each get() builds a new ActivationMonitoringSet from fresh provider values.
 */
public final class ActivationMonitoringSetFactory implements dagger.internal.Factory<ActivationMonitoringSet> {
  /**
   * activationMonitorProvider supplies the PauseStateMonitor and sensorMonitorProvider the
   * LocationPermissionMonitor, matching the set's field names rather than the types.
   */
  private final javax.inject.Provider<PauseStateMonitor> activationMonitorProvider;

  private final javax.inject.Provider<LocationPermissionMonitor> sensorMonitorProvider;

  public ActivationMonitoringSetFactory(
      javax.inject.Provider<PauseStateMonitor> activationMonitorProvider,
      javax.inject.Provider<LocationPermissionMonitor> sensorMonitorProvider) {
    this.activationMonitorProvider = activationMonitorProvider;
    this.sensorMonitorProvider = sensorMonitorProvider;
  }

  @Override
  public ActivationMonitoringSet get() {
    return newInstance(
        activationMonitorProvider.get(), sensorMonitorProvider.get());
  }

  public static ActivationMonitoringSetFactory create(
      javax.inject.Provider<PauseStateMonitor> activationMonitorProvider,
      javax.inject.Provider<LocationPermissionMonitor> sensorMonitorProvider) {
    return new ActivationMonitoringSetFactory(activationMonitorProvider, sensorMonitorProvider);
  }

  /** Proxies {@link ActivationMonitoringSet#ActivationMonitoringSet(PauseStateMonitor, LocationPermissionMonitor)}. */
  public static ActivationMonitoringSet newInstance(
      PauseStateMonitor pauseState, LocationPermissionMonitor locationMonitor) {
    return new ActivationMonitoringSet(pauseState, locationMonitor);
  }
}
