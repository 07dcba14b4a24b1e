package com.quanoto.rpm.studyphoneusagetracker.di.factory;

public final class LongObservableFactory implements a.a.b_2 {
  private final AppModule module;

  private final javax.a.a_2<io.reactivex.j.c_2<Long>> subjectProvider;

  @Override
  public Object d() {
    return get();
  }

  public LongObservableFactory(AppModule module, javax.a.a_2<io.reactivex.j.c_2<Long>> subjectProvider) {
    this.module = module;
    this.subjectProvider = subjectProvider;
  }

  /**
   * Reads the subject provider on every call, so the result is derived from whichever subject that
   * provider supplies.
   */
  public io.reactivex.l<Long> get() {
    return provideLongObservable(module, subjectProvider.d());
  }

  public static LongObservableFactory create(AppModule module,
      javax.a.a_2<io.reactivex.j.c_2<Long>> subjectProvider) {
    return new LongObservableFactory(module, subjectProvider);
  }

  /**
   * toTickObservable must not return null, per the attached message.
   */
  public static io.reactivex.l<Long> provideLongObservable(AppModule instance, io.reactivex.j.c_2<Long> subject) {
    return a.a.e.a(instance.toTickObservable(subject), "Cannot return null from a non-@Nullable @Provides method");
  }
}
