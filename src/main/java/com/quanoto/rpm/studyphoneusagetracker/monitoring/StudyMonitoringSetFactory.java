package com.quanoto.rpm.studyphoneusagetracker.monitoring;

/**
 * Every get() asks each provider for a value and builds a new StudyMonitoringSet; nothing is
 * cached here. d() returns the same result typed as Object.
 */
public final class StudyMonitoringSetFactory implements a.a.b_2 {
  /**
   * Provider names follow the StudyMonitoringSet constructor parameters, not the monitor types.
   * For example, pauseStateProvider supplies the AmbientNoiseMonitor and locationMonitorProvider
   * the VoiceActivityMonitor.
   */
  private final javax.a.a_2<AmbientNoiseMonitor> pauseStateProvider;

  private final javax.a.a_2<VoiceActivityMonitor> locationMonitorProvider;

  private final javax.a.a_2<MfccMonitor> bluetoothMonitorProvider;

  private final javax.a.a_2<PitchAnalysisMonitor> activityMonitorProvider;

  private final javax.a.a_2<SignalEnvelopeMonitor> audioMonitorProvider;

  public StudyMonitoringSetFactory(
      javax.a.a_2<AmbientNoiseMonitor> pauseStateProvider,
      javax.a.a_2<VoiceActivityMonitor> locationMonitorProvider,
      javax.a.a_2<MfccMonitor> bluetoothMonitorProvider,
      javax.a.a_2<PitchAnalysisMonitor> activityMonitorProvider,
      javax.a.a_2<SignalEnvelopeMonitor> audioMonitorProvider) {
    this.pauseStateProvider = pauseStateProvider;
    this.locationMonitorProvider = locationMonitorProvider;
    this.bluetoothMonitorProvider = bluetoothMonitorProvider;
    this.activityMonitorProvider = activityMonitorProvider;
    this.audioMonitorProvider = audioMonitorProvider;
  }

  @Override
  public Object d() {
    return get();
  }

  /**
   * Argument order must match newInstance. The five types are all distinct, so a swap fails to
   * compile.
   */
  public StudyMonitoringSet get() {
    return newInstance(
        pauseStateProvider.d(),
        locationMonitorProvider.d(),
        bluetoothMonitorProvider.d(),
        activityMonitorProvider.d(),
        audioMonitorProvider.d());
  }

  public static StudyMonitoringSetFactory create(
      javax.a.a_2<AmbientNoiseMonitor> pauseStateProvider,
      javax.a.a_2<VoiceActivityMonitor> locationMonitorProvider,
      javax.a.a_2<MfccMonitor> bluetoothMonitorProvider,
      javax.a.a_2<PitchAnalysisMonitor> activityMonitorProvider,
      javax.a.a_2<SignalEnvelopeMonitor> audioMonitorProvider) {
    return new StudyMonitoringSetFactory(
        pauseStateProvider,
        locationMonitorProvider,
        bluetoothMonitorProvider,
        activityMonitorProvider,
        audioMonitorProvider);
  }

  /** Proxies {@link StudyMonitoringSet#StudyMonitoringSet(AmbientNoiseMonitor, VoiceActivityMonitor, MfccMonitor, PitchAnalysisMonitor, SignalEnvelopeMonitor)}. */
  public static StudyMonitoringSet newInstance(
      AmbientNoiseMonitor pauseState,
      VoiceActivityMonitor locationMonitor,
      MfccMonitor bluetoothMonitor,
      PitchAnalysisMonitor activityMonitor,
      SignalEnvelopeMonitor audioMonitor) {
    return new StudyMonitoringSet(
        pauseState, locationMonitor, bluetoothMonitor, activityMonitor, audioMonitor);
  }
}
