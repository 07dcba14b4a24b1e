package com.quanoto.rpm.studyphoneusagetracker.di.factory;

public final class LongSubjectFactory implements a.a.b_2 {
  private final AppModule module;

  @Override
  public Object d() {
    return get();
  }

  public LongSubjectFactory(AppModule module) {
    this.module = module;
  }

  /**
   * No providers are involved; each call asks the module for a tick subject.
   */
  public io.reactivex.j.c_2<Long> get() {
    return provideLongSubject(module);
  }

  public static LongSubjectFactory create(AppModule module) {
    return new LongSubjectFactory(module);
  }

  public static io.reactivex.j.c_2<Long> provideLongSubject(AppModule instance) {
    return a.a.e.a(instance.createTickSubject(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
