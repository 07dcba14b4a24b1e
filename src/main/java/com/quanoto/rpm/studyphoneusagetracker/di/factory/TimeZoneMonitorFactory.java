/*
 * Turns MonitoringModule.provideEventSource into a Dagger Factory for TimeZoneMonitor. get() pulls
 * an Observable of SnapshotEvent from eventsProvider and passes it to the static
 * proxyProvidePhoneStateMonitor, which forwards it to the module and throws rather than return
 * null. The factory holds only the module and the provider, so each call runs the whole chain
 * again.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotEvent;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.TimeZoneMonitor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Observable;
import javax.inject.Provider;

/**
 * Supplies TimeZoneMonitor by passing the SnapshotEvent stream to provideEventSource on every
 * get().
 */
public final class TimeZoneMonitorFactory implements Factory<TimeZoneMonitor> {
  private final MonitoringModule module;

  /**
   * Not read until get(), so this provider may be bound after the factory is built.
   */
  private final Provider<Observable<SnapshotEvent>> eventsProvider;

  public TimeZoneMonitorFactory(
      MonitoringModule module,
      Provider<Observable<SnapshotEvent>> eventsProvider) {
    this.module = module;
    this.eventsProvider = eventsProvider;
  }

  @Override
  public TimeZoneMonitor get() {
    return proxyProvidePhoneStateMonitor(module, eventsProvider.get());
  }

  public static TimeZoneMonitorFactory create(
      MonitoringModule module,
      Provider<Observable<SnapshotEvent>> eventsProvider) {
    return new TimeZoneMonitorFactory(module, eventsProvider);
  }

  public static TimeZoneMonitor proxyProvidePhoneStateMonitor(
      MonitoringModule instance, Observable<SnapshotEvent> events) {
    // A null from provideEventSource becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideEventSource(events), "Cannot return null from a non-@Nullable @Provides method");
  }
}
