/*
 * Creates the BehaviorSubject<Settings> that carries settings, by passing a PreferenceStore from
 * the provider to module.provideSettingsSubject. SettingsObservableFactory consumes this subject,
 * so whatever value the module seeds from preferences is what new subscribers see first.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.trial.Settings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsSubjectFactory implements Factory<io.reactivex.subjects.BehaviorSubject<Settings>> {
  private final ActivationModule module;

  private final Provider<PreferenceStore> preferencesProvider;

  public SettingsSubjectFactory(ActivationModule module,
      Provider<PreferenceStore> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public io.reactivex.subjects.BehaviorSubject<Settings> get() {
    // The PreferenceStore is fetched on every get(), and a new subject may result each time unless
    // the binding is scoped.
    return provideSettingsSubject(module, preferencesProvider.get());
  }

  public static SettingsSubjectFactory create(ActivationModule module,
      Provider<PreferenceStore> preferencesProvider) {
    return new SettingsSubjectFactory(module, preferencesProvider);
  }

  public static io.reactivex.subjects.BehaviorSubject<Settings> provideSettingsSubject(ActivationModule module,
      PreferenceStore preferences) {
    // A null result from the module raises a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideSettingsSubject(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
