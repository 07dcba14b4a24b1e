/*
 * Implements a Dagger factory that gets the TimeSyncEvent PublishSubject from
 * AppModule.createUsageSubject each time get is called.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncEvent;

public final class EventSubjectFactory implements dagger.internal.Factory<io.reactivex.subjects.PublishSubject<TimeSyncEvent>> {
  private final AppModule module;

  public EventSubjectFactory(AppModule module) {
    this.module = module;
  }

  public io.reactivex.subjects.PublishSubject<TimeSyncEvent> get() {
    return provideEventSubject(module);
  }

  public static EventSubjectFactory create(AppModule module) {
    return new EventSubjectFactory(module);
  }

  /**
   * A null from the module method makes checkNotNull throw a NullPointerException with the given
   * message.
   */
  public static io.reactivex.subjects.PublishSubject<TimeSyncEvent> provideEventSubject(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.createUsageSubject(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
