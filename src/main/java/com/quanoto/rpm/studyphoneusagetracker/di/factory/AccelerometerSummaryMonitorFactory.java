/*
 * Adapts MonitoringModule.provideStateMonitor to Dagger's Factory interface, producing an
 * AccelerometerSummaryMonitor from an Observable of MonitoringBatch. get() resolves the observable
 * from its provider at call time. It then hands the observable, with the stored module, to the
 * static helper, which rejects a null result. The constructor and create() are interchangeable
 * ways to build the factory.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.monitoring.AccelerometerSummaryMonitor;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MonitoringBatch;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Observable;
import javax.inject.Provider;

/**
 * Each get() resolves the l provider again and asks MonitoringModule for a new
 * AccelerometerSummaryMonitor.
 */
public final class AccelerometerSummaryMonitorFactory implements Factory<AccelerometerSummaryMonitor> {
  private final MonitoringModule module;

  private final Provider<Observable<MonitoringBatch>> eventProvider;

  public AccelerometerSummaryMonitorFactory(
      MonitoringModule module, Provider<Observable<MonitoringBatch>> eventProvider) {
    this.module = module;
    this.eventProvider = eventProvider;
  }

  @Override
  public AccelerometerSummaryMonitor get() {
    // The observable is fetched inside get() rather than at construction, so its binding is
    // resolved only when a monitor is requested.
    return provideStateMonitor(module, eventProvider.get());
  }

  public static AccelerometerSummaryMonitorFactory create(
      MonitoringModule module, Provider<Observable<MonitoringBatch>> eventProvider) {
    return new AccelerometerSummaryMonitorFactory(module, eventProvider);
  }

  /**
   * A null from the module is thrown as NullPointerException rather than returned.
   */
  public static AccelerometerSummaryMonitor provideStateMonitor(MonitoringModule instance,
      Observable<MonitoringBatch> events) {
    return Preconditions.checkNotNull(instance.provideStateMonitor(events), "Cannot return null from a non-@Nullable @Provides method");
  }
}
