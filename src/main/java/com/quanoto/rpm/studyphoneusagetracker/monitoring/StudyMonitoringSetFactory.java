/*
 * Dependency-injection factory for StudyMonitoringSet with one provider per constructor argument.
 * get() asks all five providers for a value and passes them to newInstance, which calls the
 * constructor. create() builds the factory from the same five providers. newInstance also serves
 * callers that already hold the monitors.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring;

/**
 * Every get() asks each provider for a value and builds a new StudyMonitoringSet; nothing is
 * cached here.
 */
public final class StudyMonitoringSetFactory implements dagger.internal.Factory<StudyMonitoringSet> {
  /**
   * Providers are only kept here; the first call to any of them happens inside get().
   */
  private final javax.inject.Provider<AmbientNoiseMonitor> ambientNoiseMonitorProvider;

  private final javax.inject.Provider<VoiceActivityMonitor> voiceActivityMonitorProvider;

  private final javax.inject.Provider<MfccMonitor> mfccMonitorProvider;

  private final javax.inject.Provider<PitchAnalysisMonitor> pitchAnalysisMonitorProvider;

  private final javax.inject.Provider<SignalEnvelopeMonitor> signalEnvelopeMonitorProvider;

  public StudyMonitoringSetFactory(
      javax.inject.Provider<AmbientNoiseMonitor> ambientNoiseMonitorProvider,
      javax.inject.Provider<VoiceActivityMonitor> voiceActivityMonitorProvider,
      javax.inject.Provider<MfccMonitor> mfccMonitorProvider,
      javax.inject.Provider<PitchAnalysisMonitor> pitchAnalysisMonitorProvider,
      javax.inject.Provider<SignalEnvelopeMonitor> signalEnvelopeMonitorProvider) {
    this.ambientNoiseMonitorProvider = ambientNoiseMonitorProvider;
    this.voiceActivityMonitorProvider = voiceActivityMonitorProvider;
    this.mfccMonitorProvider = mfccMonitorProvider;
    this.pitchAnalysisMonitorProvider = pitchAnalysisMonitorProvider;
    this.signalEnvelopeMonitorProvider = signalEnvelopeMonitorProvider;
  }


  @Override
  public StudyMonitoringSet get() {
    // Providers are called in the constructor's order, from ambient noise through signal envelope,
    // and their results go straight into a new set.
    return newInstance(
        ambientNoiseMonitorProvider.get(),
        voiceActivityMonitorProvider.get(),
        mfccMonitorProvider.get(),
        pitchAnalysisMonitorProvider.get(),
        signalEnvelopeMonitorProvider.get());
  }

  public static StudyMonitoringSetFactory create(
      javax.inject.Provider<AmbientNoiseMonitor> ambientNoiseMonitorProvider,
      javax.inject.Provider<VoiceActivityMonitor> voiceActivityMonitorProvider,
      javax.inject.Provider<MfccMonitor> mfccMonitorProvider,
      javax.inject.Provider<PitchAnalysisMonitor> pitchAnalysisMonitorProvider,
      javax.inject.Provider<SignalEnvelopeMonitor> signalEnvelopeMonitorProvider) {
    return new StudyMonitoringSetFactory(
        ambientNoiseMonitorProvider,
        voiceActivityMonitorProvider,
        mfccMonitorProvider,
        pitchAnalysisMonitorProvider,
        signalEnvelopeMonitorProvider);
  }

  /** Proxies {@link StudyMonitoringSet#StudyMonitoringSet(AmbientNoiseMonitor, VoiceActivityMonitor, MfccMonitor, PitchAnalysisMonitor, SignalEnvelopeMonitor)}. */
  public static StudyMonitoringSet newInstance(
      AmbientNoiseMonitor ambientNoiseMonitor,
      VoiceActivityMonitor voiceActivityMonitor,
      MfccMonitor mfccMonitor,
      PitchAnalysisMonitor pitchAnalysisMonitor,
      SignalEnvelopeMonitor signalEnvelopeMonitor) {
    // The constructor maps each monitor immediately, so a null argument fails during this call
    // rather than later.
    return new StudyMonitoringSet(
        ambientNoiseMonitor, voiceActivityMonitor, mfccMonitor, pitchAnalysisMonitor, signalEnvelopeMonitor);
  }
}
