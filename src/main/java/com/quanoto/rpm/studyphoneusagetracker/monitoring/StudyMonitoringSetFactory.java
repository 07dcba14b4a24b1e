package com.quanoto.rpm.studyphoneusagetracker.monitoring;

/**
 * Every get() asks each provider for a value and builds a new StudyMonitoringSet; nothing is
 * cached here.
 */
public final class StudyMonitoringSetFactory implements dagger.internal.Factory<StudyMonitoringSet> {
  /**
   * Provider names follow the StudyMonitoringSet constructor parameters, not the monitor types.
   * For example, pauseStateProvider supplies the AmbientNoiseMonitor and locationMonitorProvider
   * the VoiceActivityMonitor.
   */
  private final javax.inject.Provider<AmbientNoiseMonitor> pauseStateProvider;

  private final javax.inject.Provider<VoiceActivityMonitor> locationMonitorProvider;

  private final javax.inject.Provider<MfccMonitor> bluetoothMonitorProvider;

  private final javax.inject.Provider<PitchAnalysisMonitor> activityMonitorProvider;

  private final javax.inject.Provider<SignalEnvelopeMonitor> audioMonitorProvider;

  public StudyMonitoringSetFactory(
      javax.inject.Provider<AmbientNoiseMonitor> pauseStateProvider,
      javax.inject.Provider<VoiceActivityMonitor> locationMonitorProvider,
      javax.inject.Provider<MfccMonitor> bluetoothMonitorProvider,
      javax.inject.Provider<PitchAnalysisMonitor> activityMonitorProvider,
      javax.inject.Provider<SignalEnvelopeMonitor> audioMonitorProvider) {
    this.pauseStateProvider = pauseStateProvider;
    this.locationMonitorProvider = locationMonitorProvider;
    this.bluetoothMonitorProvider = bluetoothMonitorProvider;
    this.activityMonitorProvider = activityMonitorProvider;
    this.audioMonitorProvider = audioMonitorProvider;
  }


  /**
   * Argument order must match newInstance. The five types are all distinct, so a swap fails to
   * compile.
   */
  @Override
  public StudyMonitoringSet get() {
    return newInstance(
        pauseStateProvider.get(),
        locationMonitorProvider.get(),
        bluetoothMonitorProvider.get(),
        activityMonitorProvider.get(),
        audioMonitorProvider.get());
  }

  public static StudyMonitoringSetFactory create(
      javax.inject.Provider<AmbientNoiseMonitor> pauseStateProvider,
      javax.inject.Provider<VoiceActivityMonitor> locationMonitorProvider,
      javax.inject.Provider<MfccMonitor> bluetoothMonitorProvider,
      javax.inject.Provider<PitchAnalysisMonitor> activityMonitorProvider,
      javax.inject.Provider<SignalEnvelopeMonitor> audioMonitorProvider) {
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
