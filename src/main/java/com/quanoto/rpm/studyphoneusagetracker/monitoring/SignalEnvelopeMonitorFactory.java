/*
 * Dagger Factory for SignalEnvelopeMonitor that needs no module: newInstance calls the monitor's
 * constructor directly with the Observable of SignalEnvelopeResult. The constructor and create()
 * only keep the provider. newInstance is static, so the constructor call can be made without a
 * factory.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring;

import com.quanoto.rpm.studyphoneusagetracker.audio.envelope.SignalEnvelopeResult;

/**
 * Builds a new SignalEnvelopeMonitor on every get(), reading a fresh value from
 * audioStreamProvider each time.
 */
public final class SignalEnvelopeMonitorFactory implements dagger.internal.Factory<SignalEnvelopeMonitor> {
  /**
   * Queried on every get(), so the stream each monitor receives depends on this binding's scope.
   */
  private final javax.inject.Provider<io.reactivex.Observable<SignalEnvelopeResult>> audioStreamProvider;


  public SignalEnvelopeMonitorFactory(javax.inject.Provider<io.reactivex.Observable<SignalEnvelopeResult>> audioStreamProvider) {
    this.audioStreamProvider = audioStreamProvider;
  }

  @Override
  public SignalEnvelopeMonitor get() {
    return newInstance(audioStreamProvider.get());
  }

  public static SignalEnvelopeMonitorFactory create(
      javax.inject.Provider<io.reactivex.Observable<SignalEnvelopeResult>> audioStreamProvider) {
    return new SignalEnvelopeMonitorFactory(audioStreamProvider);
  }

  /** Proxies {@link SignalEnvelopeMonitor#SignalEnvelopeMonitor(io.reactivex.l)}. */
  public static SignalEnvelopeMonitor newInstance(io.reactivex.Observable<SignalEnvelopeResult> audioStream) {
    return new SignalEnvelopeMonitor(audioStream);
  }
}
