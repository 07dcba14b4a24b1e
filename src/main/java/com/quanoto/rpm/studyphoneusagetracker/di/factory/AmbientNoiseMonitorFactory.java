/*
 * Adapts MonitoringModule.provideAudioSourceMonitor to Dagger's Factory interface, yielding an
 * AmbientNoiseMonitor fed by an Observable of AmbientNoiseResult. The factory stores the module
 * and a provider of that stream. get() resolves the stream and delegates to the static helper,
 * which guards against a null result. Code that already holds a stream can call the helper
 * directly and skip the provider.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.audio.noise.AmbientNoiseResult;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.AmbientNoiseMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Observable;
import javax.inject.Provider;

/**
 * Each get() resolves the AmbientNoiseResult stream again and asks MonitoringModule for a new
 * AmbientNoiseMonitor.
 */
public final class AmbientNoiseMonitorFactory implements Factory<AmbientNoiseMonitor> {
  private final MonitoringModule module;

  /**
   * This provider is resolved on every get(), so if it returns a new Observable each time, each
   * monitor gets its own stream.
   */
  private final Provider<Observable<AmbientNoiseResult>> audioSourceProvider;

  public AmbientNoiseMonitorFactory(
      MonitoringModule module,
      Provider<Observable<AmbientNoiseResult>> audioSourceProvider) {
    this.module = module;
    this.audioSourceProvider = audioSourceProvider;
  }

  @Override
  public AmbientNoiseMonitor get() {
    return provideAudioSourceMonitor(module, audioSourceProvider.get());
  }

  public static AmbientNoiseMonitorFactory create(
      MonitoringModule module,
      Provider<Observable<AmbientNoiseResult>> audioSourceProvider) {
    return new AmbientNoiseMonitorFactory(module, audioSourceProvider);
  }

  /**
   * A null from the module is never passed on; Preconditions throws NullPointerException with the
   * message below.
   */
  public static AmbientNoiseMonitor provideAudioSourceMonitor(MonitoringModule instance,
      Observable<AmbientNoiseResult> events) {
    return Preconditions.checkNotNull(instance.provideAudioSourceMonitor(events), "Cannot return null from a non-@Nullable @Provides method");
  }
}
