/*
 * Supplies PublishSubject instances for MonitoringBatch by calling
 * AppModule.createMonitoringSubject, which builds a new subject every time. This factory keeps no
 * instance of its own, so two get() calls return two unconnected subjects; a null result throws
 * NullPointerException.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MonitoringBatch;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

public final class MonitoringSubjectFactory implements Factory<PublishSubject<MonitoringBatch>> {
  private final AppModule module;

  public MonitoringSubjectFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<MonitoringBatch> get() {
    return provideMonitoringSubject(module);
  }

  public static MonitoringSubjectFactory create(AppModule module) {
    return new MonitoringSubjectFactory(module);
  }

  public static PublishSubject<MonitoringBatch> provideMonitoringSubject(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.createMonitoringSubject(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
