package com.quanoto.rpm.studyphoneusagetracker.monitoring;

/**
 * Each get() builds a new ActivationMonitoringSet from fresh provider values. d() returns the same
 * result typed as Object.
 */
public final class ActivationMonitoringSetFactory implements a.a.b_2 {
  /**
   * activationMonitorProvider supplies the PauseStateMonitor and sensorMonitorProvider the
   * LocationPermissionMonitor, matching the set's field names rather than the types.
   */
  private final javax.a.a_2<PauseStateMonitor> activationMonitorProvider;

  private final javax.a.a_2<LocationPermissionMonitor> sensorMonitorProvider;

  public ActivationMonitoringSetFactory(
      javax.a.a_2<PauseStateMonitor> activationMonitorProvider,
      javax.a.a_2<LocationPermissionMonitor> sensorMonitorProvider) {
    this.activationMonitorProvider = activationMonitorProvider;
    this.sensorMonitorProvider = sensorMonitorProvider;
  }

  @Override
  public Object d() {
    return get();
  }

  public ActivationMonitoringSet get() {
    return newInstance(
        activationMonitorProvider.d(), sensorMonitorProvider.d());
  }

  public static ActivationMonitoringSetFactory create(
      javax.a.a_2<PauseStateMonitor> activationMonitorProvider,
      javax.a.a_2<LocationPermissionMonitor> sensorMonitorProvider) {
    return new ActivationMonitoringSetFactory(activationMonitorProvider, sensorMonitorProvider);
  }

  /** Proxies {@link ActivationMonitoringSet#ActivationMonitoringSet(PauseStateMonitor, LocationPermissionMonitor)}. */
  public static ActivationMonitoringSet newInstance(
      PauseStateMonitor pauseState, LocationPermissionMonitor locationMonitor) {
    return new ActivationMonitoringSet(pauseState, locationMonitor);
  }
}
