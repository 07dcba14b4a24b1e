/*
 * Implements a Dagger factory for PreferenceStore. It takes SharedPreferences and a Gson instance
 * from its providers and gives both to AppModule.createPreferenceStore.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.SharedPreferences;

import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;

public final class PreferencesFactory implements dagger.internal.Factory<PreferenceStore> {
  private final AppModule module;

  private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

  private final javax.inject.Provider<com.google.gson.Gson> gsonProvider;

  public PreferencesFactory(AppModule module, javax.inject.Provider<SharedPreferences> sharedPreferencesProvider,
      javax.inject.Provider<com.google.gson.Gson> gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Both providers are read on each call, and each call asks the module again. Whether callers
   * share one store depends on how this factory is wrapped.
   */
  public PreferenceStore get() {
    return providePreferences(module, sharedPreferencesProvider.get(), gsonProvider.get());
  }

  public static PreferencesFactory create(AppModule module,
      javax.inject.Provider<SharedPreferences> sharedPreferencesProvider, javax.inject.Provider<com.google.gson.Gson> gsonProvider) {
    return new PreferencesFactory(module, sharedPreferencesProvider, gsonProvider);
  }

  /**
   * A null store from the module makes checkNotNull throw a NullPointerException. This keeps a
   * missing store from reaching code such as provideSettingsSubject, which calls methods on it.
   */
  public static PreferenceStore providePreferences(AppModule instance,
      SharedPreferences sharedPreferences, com.google.gson.Gson gson) {
    return dagger.internal.Preconditions.checkNotNull(instance.createPreferenceStore(sharedPreferences, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
