/*
 * Supplies the read-only Observable of MonitoringBatch: each get() takes a PublishSubject from its
 * provider and passes it to AppModule.toMonitoringObservable, which hides it. Subscribers receive
 * only batches pushed into that same subject, so the subject provider must hand back the instance
 * producers emit into.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MonitoringBatch;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class MonitoringObservableFactory implements Factory<Observable<MonitoringBatch>> {
  private final AppModule module;

  private final Provider<PublishSubject<MonitoringBatch>> subjectProvider;

  public MonitoringObservableFactory(AppModule module,
      Provider<PublishSubject<MonitoringBatch>> subjectProvider) {
    this.module = module;
    this.subjectProvider = subjectProvider;
  }

  @Override
  public Observable<MonitoringBatch> get() {
    return provideMonitoringObservable(module, subjectProvider.get());
  }

  public static MonitoringObservableFactory create(AppModule module,
      Provider<PublishSubject<MonitoringBatch>> subjectProvider) {
    return new MonitoringObservableFactory(module, subjectProvider);
  }

  public static Observable<MonitoringBatch> provideMonitoringObservable(AppModule instance,
      PublishSubject<MonitoringBatch> subject) {
    // A null from the module raises a NullPointerException with this message rather than handing
    // null to subscribers.
    return Preconditions.checkNotNull(
        instance.toMonitoringObservable(subject), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
