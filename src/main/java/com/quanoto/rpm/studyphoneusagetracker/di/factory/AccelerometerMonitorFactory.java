/*
 * Adapts MonitoringModule.provideEventProcessor to Dagger's Factory interface, so the graph can
 * obtain an AccelerometerMonitor on demand. The factory holds only the module and a provider of
 * the PublishSubject of MonitoringBatch. get() resolves the subject at call time and passes it,
 * with the module, to the static helper, where the null check lives.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.monitoring.AccelerometerMonitor;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MonitoringBatch;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.subjects.PublishSubject;
import javax.inject.Provider;

/**
 * Each get() resolves the PublishSubject provider again and asks MonitoringModule for a new
 * AccelerometerMonitor.
 */
public final class AccelerometerMonitorFactory implements Factory<AccelerometerMonitor> {
  private final MonitoringModule module;

  /**
   * This provider is queried once per get(), so monitors share one subject only if this provider
   * is bound to a single instance.
   */
  private final Provider<PublishSubject<MonitoringBatch>> subjectProvider;

  public AccelerometerMonitorFactory(
      MonitoringModule module, Provider<PublishSubject<MonitoringBatch>> subjectProvider) {
    this.module = module;
    this.subjectProvider = subjectProvider;
  }

  @Override
  public AccelerometerMonitor get() {
    return provideEventProcessor(module, subjectProvider.get());
  }

  public static AccelerometerMonitorFactory create(
      MonitoringModule module, Provider<PublishSubject<MonitoringBatch>> subjectProvider) {
    return new AccelerometerMonitorFactory(module, subjectProvider);
  }

  /**
   * Never returns null: a null from the module becomes a NullPointerException with the message
   * below.
   */
  public static AccelerometerMonitor provideEventProcessor(MonitoringModule instance,
      PublishSubject<MonitoringBatch> subject) {
    // Because this helper is static, a caller that already holds a module and a subject can skip
    // the provider lookup and still get the same null check.
    return Preconditions.checkNotNull(instance.provideEventProcessor(subject), "Cannot return null from a non-@Nullable @Provides method");
  }
}
