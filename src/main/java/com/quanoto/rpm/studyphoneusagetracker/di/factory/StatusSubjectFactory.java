/*
 * Supplies the Boolean status subject from AppProvidersModule and rejects null.
 * PublishSubject.create() makes a new instance per call, so two injections through this factory
 * get unrelated subjects.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.subjects.PublishSubject;

/**
 * Supplies the PublishSubject<Boolean> binding. createStatusSubject runs again on every get().
 */
public final class StatusSubjectFactory implements Factory<PublishSubject<Boolean>> {
  private final AppProvidersModule module;

  public StatusSubjectFactory(AppProvidersModule module) {
    this.module = module;
  }

  @Override
  public PublishSubject<Boolean> get() {
    return proxyProvideStatusSubject(module);
  }

  public static StatusSubjectFactory create(AppProvidersModule module) {
    return new StatusSubjectFactory(module);
  }

  public static PublishSubject<Boolean> proxyProvideStatusSubject(AppProvidersModule instance) {
    // A null from the module becomes a NullPointerException with this message rather than a null
    // subject.
    return Preconditions.checkNotNull(instance.createStatusSubject(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
