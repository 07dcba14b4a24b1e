/*
 * Wraps MonitoringModule.provideTimeSyncMonitor as a Dagger Factory for TimeSyncMonitor. get()
 * asks reportEventsProvider for the current Observable and hands it to the static
 * proxyProvideReportMonitor, which calls the module and null-checks the result. Nothing is stored
 * between calls, so each monitor sees whichever stream the provider returns at that time.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.monitoring.TimeSyncMonitor;
import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncEvent;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Observable;
import javax.inject.Provider;

/**
 * Supplies TimeSyncMonitor by passing the TimeSyncEvent stream to provideConnectivityMonitor on
 * every get().
 */
public final class TimeSyncMonitorFactory implements Factory<TimeSyncMonitor> {
  private final MonitoringModule module;

  /**
   * Fetched on each get(). If this provider is scoped, successive monitors observe the same
   * Observable instance.
   */
  private final Provider<Observable<TimeSyncEvent>> reportEventsProvider;

  public TimeSyncMonitorFactory(
      MonitoringModule module,
      Provider<Observable<TimeSyncEvent>> reportEventsProvider) {
    this.module = module;
    this.reportEventsProvider = reportEventsProvider;
  }

  @Override
  public TimeSyncMonitor get() {
    return proxyProvideReportMonitor(module, reportEventsProvider.get());
  }

  public static TimeSyncMonitorFactory create(
      MonitoringModule module,
      Provider<Observable<TimeSyncEvent>> reportEventsProvider) {
    // Static equivalent of the constructor.
    return new TimeSyncMonitorFactory(module, reportEventsProvider);
  }

  public static TimeSyncMonitor proxyProvideReportMonitor(
      MonitoringModule instance, Observable<TimeSyncEvent> events) {
    // A null from provideTimeSyncMonitor becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideTimeSyncMonitor(events), "Cannot return null from a non-@Nullable @Provides method");
  }
}
