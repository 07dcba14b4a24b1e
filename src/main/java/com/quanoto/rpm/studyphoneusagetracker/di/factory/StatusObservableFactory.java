package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.j.c_2;
import io.reactivex.l;
import javax.inject.Provider;

/**
 * Supplies the l<Boolean> binding by passing the c_2<Boolean> binding through
 * createStatusObservable.
 */
public final class StatusObservableFactory implements Factory<l<Boolean>> {
  private final AppProvidersModule module;

  private final Provider<c_2<Boolean>> subjectProvider;

  public StatusObservableFactory(
      AppProvidersModule module,
      Provider<c_2<Boolean>> subjectProvider) {
    this.module = module;
    this.subjectProvider = subjectProvider;
  }

  @Override
  public l<Boolean> get() {
    // The subject is looked up anew on each call, so the result follows whatever that binding
    // yields.
    return proxyProvideStatusObservable(module, subjectProvider.get());
  }

  public static StatusObservableFactory create(
      AppProvidersModule module,
      Provider<c_2<Boolean>> subjectProvider) {
    return new StatusObservableFactory(module, subjectProvider);
  }

  public static l<Boolean> proxyProvideStatusObservable(
      AppProvidersModule instance,
      c_2<Boolean> subject) {
    // A null from createStatusObservable becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createStatusObservable(subject), "Cannot return null from a non-@Nullable @Provides method");
  }
}
