package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.SharedPreferences;
import com.quanoto.rpm.studyphoneusagetracker.security.StringEncryptor;
import com.quanoto.rpm.studyphoneusagetracker.upload.token.storage.SasTokenStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the token preferences from SharedPreferences and a StringEncryptor; nothing is cached
 * here, so each get() yields whatever the module returns for that call.
 */
public final class SasTokenPreferencesFactory implements Factory<SasTokenStore.SasTokenPreferences> {
  private final StorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<StringEncryptor> prefsProvider;

  public SasTokenPreferencesFactory(StorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<StringEncryptor> prefsProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public SasTokenStore.SasTokenPreferences get() {
    return provideTokenState(module, sharedPreferencesProvider.get(), prefsProvider.get());
  }

  /**
   * Same as the constructor; null providers are not checked and only fail once get() runs.
   */
  public static SasTokenPreferencesFactory create(StorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<StringEncryptor> prefsProvider) {
    return new SasTokenPreferencesFactory(module, sharedPreferencesProvider, prefsProvider);
  }

  /**
   * A null from provideEncryptedTokenPreferences throws NullPointerException here.
   */
  public static SasTokenStore.SasTokenPreferences provideTokenState(StorageModule module,
      SharedPreferences sharedPreferences, StringEncryptor prefs) {
    return Preconditions.checkNotNull(module.provideEncryptedTokenPreferences(sharedPreferences, prefs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
