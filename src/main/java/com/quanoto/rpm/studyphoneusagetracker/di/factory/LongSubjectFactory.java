/*
 * Implements a Dagger factory that obtains the PublishSubject of Long from
 * AppModule.createTickSubject.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

public final class LongSubjectFactory implements dagger.internal.Factory<io.reactivex.subjects.PublishSubject<Long>> {
  private final AppModule module;

  public LongSubjectFactory(AppModule module) {
    this.module = module;
  }

  public io.reactivex.subjects.PublishSubject<Long> get() {
    return provideLongSubject(module);
  }

  public static LongSubjectFactory create(AppModule module) {
    return new LongSubjectFactory(module);
  }

  /**
   * A null from the module method makes checkNotNull throw a NullPointerException with the given
   * message.
   */
  public static io.reactivex.subjects.PublishSubject<Long> provideLongSubject(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.createTickSubject(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
