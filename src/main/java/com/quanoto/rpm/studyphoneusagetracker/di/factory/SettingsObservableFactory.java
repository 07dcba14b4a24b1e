/*
 * Supplies an RxJava Observable of Settings by passing a BehaviorSubject from the provider to
 * module.provideSettingsObservable. The subject typically comes from SettingsSubjectFactory, which
 * builds it from a PreferenceStore, so settings flow from preferences through the subject to this
 * observable.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.trial.Settings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The observable is derived from an io.reactivex.subjects.BehaviorSubject fetched on each get(); whether separate
 * observables share one BehaviorSubject depends only on what settingsSubjectProvider returns.
 */
public final class SettingsObservableFactory implements Factory<io.reactivex.Observable<Settings>> {
  private final ActivationModule module;

  private final Provider<io.reactivex.subjects.BehaviorSubject<Settings>> settingsSubjectProvider;

  public SettingsObservableFactory(ActivationModule module,
      Provider<io.reactivex.subjects.BehaviorSubject<Settings>> settingsSubjectProvider) {
    this.module = module;
    this.settingsSubjectProvider = settingsSubjectProvider;
  }

  @Override
  public io.reactivex.Observable<Settings> get() {
    // Each call asks the provider again, so no observable is cached here.
    return provideSettingsObservable(module, settingsSubjectProvider.get());
  }

  public static SettingsObservableFactory create(ActivationModule module,
      Provider<io.reactivex.subjects.BehaviorSubject<Settings>> settingsSubjectProvider) {
    return new SettingsObservableFactory(module, settingsSubjectProvider);
  }

  public static io.reactivex.Observable<Settings> provideSettingsObservable(ActivationModule module,
      io.reactivex.subjects.BehaviorSubject<Settings> settingsSubject) {
    // A null from the module becomes a NullPointerException with this message, so injected
    // observers can subscribe without checking for null.
    return Preconditions.checkNotNull(module.provideSettingsObservable(settingsSubject), "Cannot return null from a non-@Nullable @Provides method");
  }
}
