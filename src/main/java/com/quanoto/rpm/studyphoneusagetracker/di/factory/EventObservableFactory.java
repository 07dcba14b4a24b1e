package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncEvent;

public final class EventObservableFactory implements a.a.b_2 {
  private final AppModule module;

  private final javax.a.a_2<io.reactivex.j.c_2<TimeSyncEvent>> subjectProvider;

  @Override
  public Object d() {
    return get();
  }

  public EventObservableFactory(AppModule module,
      javax.a.a_2<io.reactivex.j.c_2<TimeSyncEvent>> subjectProvider) {
    this.module = module;
    this.subjectProvider = subjectProvider;
  }

  /**
   * Reads the TimeSyncEvent subject provider on every call.
   */
  public io.reactivex.l<TimeSyncEvent> get() {
    return provideEventObservable(module, subjectProvider.d());
  }

  public static EventObservableFactory create(AppModule module,
      javax.a.a_2<io.reactivex.j.c_2<TimeSyncEvent>> subjectProvider) {
    return new EventObservableFactory(module, subjectProvider);
  }

  /**
   * The observable is derived from the given subject by toUsageObservable. A null result breaks
   * the rule stated in the attached message.
   */
  public static io.reactivex.l<TimeSyncEvent> provideEventObservable(AppModule instance,
      io.reactivex.j.c_2<TimeSyncEvent> subject) {
    return a.a.e.a(instance.toUsageObservable(subject), "Cannot return null from a non-@Nullable @Provides method");
  }
}
