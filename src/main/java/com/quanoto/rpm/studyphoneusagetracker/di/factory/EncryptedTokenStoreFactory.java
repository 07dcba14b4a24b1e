package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.security.StringEncryptor;
import com.quanoto.rpm.studyphoneusagetracker.upload3.EncryptedTokenStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies EncryptedTokenStore via provideUploadConfig; unlike the token and snapshot preference
 * factories it takes PreferenceStore, not raw SharedPreferences.
 */
public final class EncryptedTokenStoreFactory implements Factory<EncryptedTokenStore> {
  private final StorageModule module;

  private final Provider<PreferenceStore> appPreferencesProvider;

  private final Provider<StringEncryptor> prefsProvider;

  public EncryptedTokenStoreFactory(StorageModule module,
      Provider<PreferenceStore> appPreferencesProvider,
      Provider<StringEncryptor> prefsProvider) {
    this.module = module;
    this.appPreferencesProvider = appPreferencesProvider;
    this.prefsProvider = prefsProvider;
  }

  /**
   * Both providers are asked on every call; no result is kept.
   */
  @Override
  public EncryptedTokenStore get() {
    return provideUploadService(module, appPreferencesProvider.get(), prefsProvider.get());
  }

  public static EncryptedTokenStoreFactory create(StorageModule module,
      Provider<PreferenceStore> appPreferencesProvider,
      Provider<StringEncryptor> prefsProvider) {
    return new EncryptedTokenStoreFactory(module, appPreferencesProvider, prefsProvider);
  }

  /**
   * A null from the module becomes a NullPointerException with this message.
   */
  public static EncryptedTokenStore provideUploadService(StorageModule module,
      PreferenceStore preferences, StringEncryptor prefs) {
    return Preconditions.checkNotNull(module.provideUploadConfig(preferences, prefs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
