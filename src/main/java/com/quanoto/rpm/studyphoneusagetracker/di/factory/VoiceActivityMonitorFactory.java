/*
 * Wires a MonitoringModule and a provider of the VoiceActivity Observable into a Dagger Factory.
 * The constructor and create() only store the two, so nothing is resolved until get() runs. get()
 * then reads the provider and passes the stream to the static proxyProvideUploadMonitor, which
 * calls the module.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.audio.vad.VoiceActivity;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.VoiceActivityMonitor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Observable;
import javax.inject.Provider;

/**
 * Supplies VoiceActivityMonitor by passing the VoiceActivity stream to provideAudioFocusMonitor on
 * every get().
 */
public final class VoiceActivityMonitorFactory implements Factory<VoiceActivityMonitor> {
  private final MonitoringModule module;

  /**
   * Read once per get(), so whether successive monitors see the same Observable depends on how
   * that binding is scoped.
   */
  private final Provider<Observable<VoiceActivity>> audioStateEventsProvider;

  public VoiceActivityMonitorFactory(
      MonitoringModule module,
      Provider<Observable<VoiceActivity>> audioStateEventsProvider) {
    this.module = module;
    this.audioStateEventsProvider = audioStateEventsProvider;
  }

  @Override
  public VoiceActivityMonitor get() {
    return proxyProvideUploadMonitor(module, audioStateEventsProvider.get());
  }

  public static VoiceActivityMonitorFactory create(
      MonitoringModule module,
      Provider<Observable<VoiceActivity>> audioStateEventsProvider) {
    return new VoiceActivityMonitorFactory(module, audioStateEventsProvider);
  }

  /**
   * Static, so a caller already holding the stream can build the monitor without a factory
   * instance.
   */
  public static VoiceActivityMonitor proxyProvideUploadMonitor(
      MonitoringModule instance, Observable<VoiceActivity> audioStateEvents) {
    // A null from provideAudioFocusMonitor becomes a NullPointerException with this message before
    // any consumer sees it.
    return Preconditions.checkNotNull(instance.provideAudioFocusMonitor(audioStateEvents), "Cannot return null from a non-@Nullable @Provides method");
  }
}
