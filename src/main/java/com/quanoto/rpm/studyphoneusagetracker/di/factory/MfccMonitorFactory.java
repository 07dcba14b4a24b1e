package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.audio.analysis.MfccResult;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.MfccMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Observable;
import javax.inject.Provider;

/**
 * Each get() resolves the MfccResult stream again and asks MonitoringModule for a new MfccMonitor.
 */
public final class MfccMonitorFactory implements Factory<MfccMonitor> {
  private final MonitoringModule module;

  private final Provider<Observable<MfccResult>> audioRecordProvider;

  public MfccMonitorFactory(
      MonitoringModule module, Provider<Observable<MfccResult>> audioRecordProvider) {
    this.module = module;
    this.audioRecordProvider = audioRecordProvider;
  }

  @Override
  public MfccMonitor get() {
    return provideAudioRecordMonitor(module, audioRecordProvider.get());
  }

  public static MfccMonitorFactory create(
      MonitoringModule module, Provider<Observable<MfccResult>> audioRecordProvider) {
    return new MfccMonitorFactory(module, audioRecordProvider);
  }

  /**
   * Never returns null: a null from the module becomes a NullPointerException with the message
   * below.
   */
  public static MfccMonitor provideAudioRecordMonitor(MonitoringModule instance,
      Observable<MfccResult> events) {
    return Preconditions.checkNotNull(instance.provideAudioRecordMonitor(events), "Cannot return null from a non-@Nullable @Provides method");
  }
}
