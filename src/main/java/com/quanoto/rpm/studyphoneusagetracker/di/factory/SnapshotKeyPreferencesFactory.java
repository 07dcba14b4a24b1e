package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.SharedPreferences;
import com.quanoto.rpm.studyphoneusagetracker.security.StringEncryptor;
import com.quanoto.rpm.studyphoneusagetracker.upload.encryption.storage.SnapshotEncryptionKeyStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces the snapshot key preferences from SharedPreferences plus a StringEncryptor, the same
 * inputs as SasTokenPreferencesFactory; the two differ only in which module method they call.
 */
public final class SnapshotKeyPreferencesFactory implements Factory<SnapshotEncryptionKeyStore.SnapshotKeyPreferences> {
  private final StorageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<StringEncryptor> prefsProvider;

  public SnapshotKeyPreferencesFactory(StorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<StringEncryptor> prefsProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public SnapshotEncryptionKeyStore.SnapshotKeyPreferences get() {
    return provideUploadStore(module, sharedPreferencesProvider.get(), prefsProvider.get());
  }

  /**
   * Arguments are stored as given without null checks; a null provider fails only when get() runs.
   */
  public static SnapshotKeyPreferencesFactory create(StorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<StringEncryptor> prefsProvider) {
    return new SnapshotKeyPreferencesFactory(module, sharedPreferencesProvider, prefsProvider);
  }

  /**
   * A null from provideEncryptedSnapshotPreferences throws NullPointerException here.
   */
  public static SnapshotEncryptionKeyStore.SnapshotKeyPreferences provideUploadStore(StorageModule module,
      SharedPreferences sharedPreferences, StringEncryptor prefs) {
    return Preconditions.checkNotNull(module.provideEncryptedSnapshotPreferences(sharedPreferences, prefs), "Cannot return null from a non-@Nullable @Provides method");
  }
}
