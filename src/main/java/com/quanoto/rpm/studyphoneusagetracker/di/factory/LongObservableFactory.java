/*
 * Implements a Dagger factory for an Observable of Long. It gets a PublishSubject of Long from its
 * provider and converts it with AppModule.toTickObservable.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

public final class LongObservableFactory implements dagger.internal.Factory<io.reactivex.Observable<Long>> {
  private final AppModule module;

  private final javax.inject.Provider<io.reactivex.subjects.PublishSubject<Long>> subjectProvider;

  public LongObservableFactory(AppModule module, javax.inject.Provider<io.reactivex.subjects.PublishSubject<Long>> subjectProvider) {
    this.module = module;
    this.subjectProvider = subjectProvider;
  }

  /**
   * The subject is fetched on each get, so sharing between pushers and observers depends on how
   * subjectProvider is scoped.
   */
  public io.reactivex.Observable<Long> get() {
    return provideLongObservable(module, subjectProvider.get());
  }

  public static LongObservableFactory create(AppModule module,
      javax.inject.Provider<io.reactivex.subjects.PublishSubject<Long>> subjectProvider) {
    return new LongObservableFactory(module, subjectProvider);
  }

  /**
   * A null from the module method makes checkNotNull throw a NullPointerException.
   */
  public static io.reactivex.Observable<Long> provideLongObservable(AppModule instance, io.reactivex.subjects.PublishSubject<Long> subject) {
    return dagger.internal.Preconditions.checkNotNull(instance.toTickObservable(subject), "Cannot return null from a non-@Nullable @Provides method");
  }
}
