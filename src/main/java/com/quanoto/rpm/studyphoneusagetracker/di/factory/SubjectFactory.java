/*
 * Supplies a PublishSubject of UploadResult from NotificationModule.createNotificationSubject.
 * ObservableFromSubjectFactory can receive this subject through its subject provider and expose it
 * as an Observable.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SubjectFactory implements Factory<io.reactivex.subjects.PublishSubject<UploadResult>> {
  private final NotificationModule module;

  public SubjectFactory(NotificationModule module) {
    this.module = module;
  }

  @Override
  public io.reactivex.subjects.PublishSubject<UploadResult> get() {
    // No instance is cached here, so the module is invoked on every get(). Any sharing of one
    // subject must come from the module itself or from a scoped wrapper around this factory.
    return provideSubject(module);
  }

  public static SubjectFactory create(NotificationModule module) {
    return new SubjectFactory(module);
  }

  public static io.reactivex.subjects.PublishSubject<UploadResult> provideSubject(NotificationModule instance) {
    return Preconditions.checkNotNull(instance.createNotificationSubject(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
