package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.hashing.SaltedHasher;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.util.HashedUserId;

public final class SaltedHasherFactory implements dagger.internal.Factory<SaltedHasher> {
  private final AppModule module;

  private final javax.inject.Provider<PreferenceStore> preferencesProvider;

  private final javax.inject.Provider<HashedUserId> settingsStoreProvider;

  public SaltedHasherFactory(AppModule module, javax.inject.Provider<PreferenceStore> preferencesProvider,
      javax.inject.Provider<HashedUserId> settingsStoreProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.settingsStoreProvider = settingsStoreProvider;
  }

  /**
   * The preferences and hashed user id providers are both read on every call.
   */
  public SaltedHasher get() {
    return provideSettings(module, preferencesProvider.get(), settingsStoreProvider.get());
  }

  public static SaltedHasherFactory create(AppModule module,
      javax.inject.Provider<PreferenceStore> preferencesProvider,
      javax.inject.Provider<HashedUserId> settingsStoreProvider) {
    return new SaltedHasherFactory(module, preferencesProvider, settingsStoreProvider);
  }

  /**
   * Builds the SaltedHasher through createConfigStore from the preference store and HashedUserId.
   * A null result breaks the rule stated in the attached message.
   */
  public static SaltedHasher provideSettings(AppModule instance, PreferenceStore preferences,
      HashedUserId settingsStore) {
    return dagger.internal.Preconditions.checkNotNull(instance.createConfigStore(preferences, settingsStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
