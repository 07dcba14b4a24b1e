/*
 * Each get() fetches a subject from subjectProvider and calls
 * NotificationModule.createNotificationObservable with it. This factory keeps no instance of its
 * own, so whether producers and consumers share one subject depends entirely on the provider
 * passed in.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Exposes the UploadResult stream as an io.reactivex.Observable, built by createNotificationObservable from
 * the injected subject.
 */
public final class ObservableFromSubjectFactory implements Factory<io.reactivex.Observable<UploadResult>> {
  private final NotificationModule module;

  private final Provider<io.reactivex.subjects.PublishSubject<UploadResult>> subjectProvider;

  public ObservableFromSubjectFactory(NotificationModule module,
      Provider<io.reactivex.subjects.PublishSubject<UploadResult>> subjectProvider) {
    this.module = module;
    this.subjectProvider = subjectProvider;
  }

  @Override
  public io.reactivex.Observable<UploadResult> get() {
    // The subject is requested afresh on each call; the module call is repeated too, even if the
    // provider returns the same subject.
    return provideObservable(module, subjectProvider.get());
  }

  public static ObservableFromSubjectFactory create(NotificationModule module,
      Provider<io.reactivex.subjects.PublishSubject<UploadResult>> subjectProvider) {
    return new ObservableFromSubjectFactory(module, subjectProvider);
  }

  public static io.reactivex.Observable<UploadResult> provideObservable(NotificationModule instance,
      io.reactivex.subjects.PublishSubject<UploadResult> subject) {
    // A null Observable from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNull(instance.createNotificationObservable(subject), "Cannot return null from a non-@Nullable @Provides method");
  }
}
