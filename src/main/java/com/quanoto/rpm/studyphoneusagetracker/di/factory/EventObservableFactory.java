/*
 * Implements a Dagger factory for the TimeSyncEvent observable. On each get it asks its provider
 * for a PublishSubject and hands it to AppModule.toUsageObservable.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncEvent;

public final class EventObservableFactory implements dagger.internal.Factory<io.reactivex.Observable<TimeSyncEvent>> {
  private final AppModule module;

  private final javax.inject.Provider<io.reactivex.subjects.PublishSubject<TimeSyncEvent>> subjectProvider;

  public EventObservableFactory(AppModule module,
      javax.inject.Provider<io.reactivex.subjects.PublishSubject<TimeSyncEvent>> subjectProvider) {
    this.module = module;
    this.subjectProvider = subjectProvider;
  }

  /**
   * The subject is requested on every call. Whether readers and writers share one subject depends
   * on whether subjectProvider returns a single instance.
   */
  public io.reactivex.Observable<TimeSyncEvent> get() {
    return provideEventObservable(module, subjectProvider.get());
  }

  public static EventObservableFactory create(AppModule module,
      javax.inject.Provider<io.reactivex.subjects.PublishSubject<TimeSyncEvent>> subjectProvider) {
    return new EventObservableFactory(module, subjectProvider);
  }

  /**
   * If the module method returns null, checkNotNull throws a NullPointerException with the given
   * message instead of passing null on.
   */
  public static io.reactivex.Observable<TimeSyncEvent> provideEventObservable(AppModule instance,
      io.reactivex.subjects.PublishSubject<TimeSyncEvent> subject) {
    return dagger.internal.Preconditions.checkNotNull(instance.toUsageObservable(subject), "Cannot return null from a non-@Nullable @Provides method");
  }
}
