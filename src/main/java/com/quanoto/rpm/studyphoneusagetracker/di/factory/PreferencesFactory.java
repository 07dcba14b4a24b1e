package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.SharedPreferences;

import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;

public final class PreferencesFactory implements a.a.b_2 {
  private final AppModule module;

  private final javax.a.a_2<SharedPreferences> sharedPreferencesProvider;

  private final javax.a.a_2<com.google.gson.f> gsonProvider;

  @Override
  public Object d() {
    return get();
  }

  public PreferencesFactory(AppModule module, javax.a.a_2<SharedPreferences> sharedPreferencesProvider,
      javax.a.a_2<com.google.gson.f> gsonProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Both providers are read on every call; nothing is cached in this factory.
   */
  public PreferenceStore get() {
    return providePreferences(module, sharedPreferencesProvider.d(), gsonProvider.d());
  }

  public static PreferencesFactory create(AppModule module,
      javax.a.a_2<SharedPreferences> sharedPreferencesProvider, javax.a.a_2<com.google.gson.f> gsonProvider) {
    return new PreferencesFactory(module, sharedPreferencesProvider, gsonProvider);
  }

  /**
   * createPreferenceStore receives the SharedPreferences and Gson instances as given. A null
   * result breaks the rule stated in the attached message.
   */
  public static PreferenceStore providePreferences(AppModule instance,
      SharedPreferences sharedPreferences, com.google.gson.f gson) {
    return a.a.e.a(instance.createPreferenceStore(sharedPreferences, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
