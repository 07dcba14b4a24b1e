package com.quanoto.rpm.studyphoneusagetracker.monitoring;

import com.quanoto.rpm.studyphoneusagetracker.audio.envelope.SignalEnvelopeResult;

/**
 * Builds a new SignalEnvelopeMonitor on every get(), reading a fresh value from
 * audioStreamProvider each time. d() returns the same result typed as Object.
 */
public final class AudioMonitorFactory implements a.a.b_2 {
  private final javax.a.a_2<io.reactivex.l<SignalEnvelopeResult>> audioStreamProvider;

  @Override
  public Object d() {
    return get();
  }

  public AudioMonitorFactory(javax.a.a_2<io.reactivex.l<SignalEnvelopeResult>> audioStreamProvider) {
    this.audioStreamProvider = audioStreamProvider;
  }

  public SignalEnvelopeMonitor get() {
    return newInstance(audioStreamProvider.d());
  }

  public static AudioMonitorFactory create(
      javax.a.a_2<io.reactivex.l<SignalEnvelopeResult>> audioStreamProvider) {
    return new AudioMonitorFactory(audioStreamProvider);
  }

  /** Proxies {@link SignalEnvelopeMonitor#SignalEnvelopeMonitor(io.reactivex.l)}. */
  public static SignalEnvelopeMonitor newInstance(io.reactivex.l<SignalEnvelopeResult> audioStream) {
    return new SignalEnvelopeMonitor(audioStream);
  }
}
