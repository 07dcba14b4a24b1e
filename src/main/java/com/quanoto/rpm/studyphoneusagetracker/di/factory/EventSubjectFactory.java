package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncEvent;

public final class EventSubjectFactory implements a.a.b_2 {
  private final AppModule module;

  @Override
  public Object d() {
    return get();
  }

  public EventSubjectFactory(AppModule module) {
    this.module = module;
  }

  public io.reactivex.j.c_2<TimeSyncEvent> get() {
    return provideEventSubject(module);
  }

  public static EventSubjectFactory create(AppModule module) {
    return new EventSubjectFactory(module);
  }

  /**
   * Each call goes to createUsageSubject; whether subjects are shared depends on the module, not
   * on this factory.
   */
  public static io.reactivex.j.c_2<TimeSyncEvent> provideEventSubject(AppModule instance) {
    return a.a.e.a(instance.createUsageSubject(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
