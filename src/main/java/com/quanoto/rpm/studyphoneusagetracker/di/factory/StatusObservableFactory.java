/*
 * Exposes a read-only status stream for injection: get() asks its subject provider for a
 * PublishSubject<Boolean>, then the module wraps it with hide(). The result relays only items
 * pushed into that exact subject instance. A producer and this observable are linked only when
 * both received the same instance from the subject provider.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;
import javax.inject.Provider;

/**
 * Supplies the Observable<Boolean> binding by passing the PublishSubject<Boolean> binding through
 * createStatusObservable.
 */
public final class StatusObservableFactory implements Factory<Observable<Boolean>> {
  private final AppProvidersModule module;

  private final Provider<PublishSubject<Boolean>> subjectProvider;

  public StatusObservableFactory(
      AppProvidersModule module,
      Provider<PublishSubject<Boolean>> subjectProvider) {
    this.module = module;
    this.subjectProvider = subjectProvider;
  }

  @Override
  public Observable<Boolean> get() {
    // The subject is fetched again on each call. With StatusSubjectFactory as the provider, that
    // means a new subject every time.
    return proxyProvideStatusObservable(module, subjectProvider.get());
  }

  public static StatusObservableFactory create(
      AppProvidersModule module,
      Provider<PublishSubject<Boolean>> subjectProvider) {
    return new StatusObservableFactory(module, subjectProvider);
  }

  public static Observable<Boolean> proxyProvideStatusObservable(
      AppProvidersModule instance,
      PublishSubject<Boolean> subject) {
    return Preconditions.checkNotNull(instance.createStatusObservable(subject), "Cannot return null from a non-@Nullable @Provides method");
  }
}
