/*
 * Builds a PitchAnalysisMonitor from MonitoringModule.provideAudioCaptureMonitor, feeding it the
 * Observable of PitchAnalysisResult obtained from eventsProvider. get() resolves the stream and
 * passes it to the static proxyProvideAudioMonitor, which requires a non-null result.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.audio.swipe.PitchAnalysisResult;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.PitchAnalysisMonitor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Observable;
import javax.inject.Provider;

/**
 * Supplies PitchAnalysisMonitor from provideAudioCaptureMonitor, calling it again on every get().
 */
public final class PitchAnalysisMonitorFactory implements Factory<PitchAnalysisMonitor> {
  private final MonitoringModule module;

  /**
   * Supplies the stream of pitch results the monitor is given; whether repeated get() calls see
   * one stream or several depends on how this provider is bound.
   */
  private final Provider<Observable<PitchAnalysisResult>> eventsProvider;

  public PitchAnalysisMonitorFactory(
      MonitoringModule module,
      Provider<Observable<PitchAnalysisResult>> eventsProvider) {
    this.module = module;
    this.eventsProvider = eventsProvider;
  }

  @Override
  public PitchAnalysisMonitor get() {
    return proxyProvideAudioMonitor(module, eventsProvider.get());
  }

  public static PitchAnalysisMonitorFactory create(
      MonitoringModule module,
      Provider<Observable<PitchAnalysisResult>> eventsProvider) {
    // Equivalent to the constructor; both arguments are stored unchecked.
    return new PitchAnalysisMonitorFactory(module, eventsProvider);
  }

  public static PitchAnalysisMonitor proxyProvideAudioMonitor(
      MonitoringModule instance, Observable<PitchAnalysisResult> events) {
    // A null return fails fast here with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideAudioCaptureMonitor(events), "Cannot return null from a non-@Nullable @Provides method");
  }
}
