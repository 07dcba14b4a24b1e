/*
 * Wires the storage and upload-security objects. A KeyStore feeds KeystoreCipherProvider, and that
 * together with EncryptedDataCodec makes the StringEncryptor taken by the encrypted preference
 * wrappers and by EncryptedTokenStore. The SAS token and endpoint stores are built on
 * SharedPreferences wrappers plus values read from AppConfig, and TokenApiProvider and
 * UploadTokenManager are layered on those stores. Each method builds a new object from its
 * arguments and the class holds no state, so whether instances are shared is decided by the
 * callers.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.SharedPreferences;

import com.quanoto.rpm.datastoragemodule.api.storage.UploadController;
import com.quanoto.rpm.studyphoneusagetracker.appconfig.AppConfig;
import com.quanoto.rpm.studyphoneusagetracker.context.SchedulerProvider;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.security.EncryptedDataCodec;
import com.quanoto.rpm.studyphoneusagetracker.security.KeystoreCipherProvider;
import com.quanoto.rpm.studyphoneusagetracker.security.StringEncryptor;
import com.quanoto.rpm.studyphoneusagetracker.upload3.EncryptedTokenStore;
import com.quanoto.rpm.studyphoneusagetracker.upload.service.UploadIntentFactory;
import com.quanoto.rpm.studyphoneusagetracker.upload.service.UploadTokenManager;
import com.quanoto.rpm.studyphoneusagetracker.upload.injection.EncryptionKeyProvider;
import com.quanoto.rpm.studyphoneusagetracker.upload.encryption.storage.SnapshotEncryptionKeyStore;
import com.quanoto.rpm.studyphoneusagetracker.upload.token.client.TokenApiProvider;
import com.quanoto.rpm.studyphoneusagetracker.upload.token.storage.SasEndpointStore;
import com.quanoto.rpm.studyphoneusagetracker.upload.token.storage.SasTokenStore;

import java.security.KeyStore;
import java.security.KeyStoreException;

public class StorageModule {

  SasTokenStore.SasTokenPreferences provideEncryptedTokenPreferences(SharedPreferences sharedPreferences,
                                                  StringEncryptor encryptor) {
    return new SasTokenStore.SasTokenPreferences(sharedPreferences, encryptor);
  }

  SasTokenStore provideSasTokenStore(SasTokenStore.SasTokenPreferences repository,
                                                     AppConfig appSettings) {
    // The store receives the token-auth value from AppConfig and a debug logger, alongside the
    // encrypted preferences.
    return new SasTokenStore(repository, appSettings.getTokenAuth(),
            StorageModule::logTokenError);
  }

  /**
   * Logs at debug level through Timber under the TokenRepo tag and serves as SasTokenStore's
   * message callback.
   */
  private static void logTokenError(String message) {
    timber.log.Timber.tag("TokenRepo").d(message);
  }

  SasEndpointStore.SasEndpointPreferences provideTokenPreferences(SharedPreferences sharedPreferences) {
    return new SasEndpointStore.SasEndpointPreferences(sharedPreferences);
  }

  SasEndpointStore provideTokenLocalStore(SasEndpointStore.SasEndpointPreferences tokenPreferences,
                                                           AppConfig appSettings ) {
    // The endpoint store is seeded with the token base URL read from AppConfig at construction
    // time.
    return new SasEndpointStore(tokenPreferences, appSettings.getTokenBaseUrl());
  }

  SnapshotEncryptionKeyStore.SnapshotKeyPreferences provideEncryptedSnapshotPreferences(SharedPreferences sharedPreferences,
                                                             StringEncryptor encryptor) {
    return new SnapshotEncryptionKeyStore.SnapshotKeyPreferences(sharedPreferences, encryptor);
  }

  SnapshotEncryptionKeyStore provideSnapshotRepository(EncryptionKeyProvider localStore,
                                                  SnapshotEncryptionKeyStore.SnapshotKeyPreferences preferences) {
    return new SnapshotEncryptionKeyStore(preferences,
            StorageModule::logSnapshotError);
  }

  /**
   * Debug-level Timber logger with the SnapshotEncryptionRepo tag, passed to
   * SnapshotEncryptionKeyStore as its message callback.
   */
  private static void logSnapshotError(String message) {
    timber.log.Timber.tag("SnapshotEncryptionRepo").d(message);
  }

  TokenApiProvider provideTokenApiClient(okhttp3.OkHttpClient client, SasEndpointStore tokenRepository) {
    return new TokenApiProvider(client, tokenRepository);
  }

  EncryptedTokenStore provideUploadConfig(PreferenceStore preferenceStore,
                                                           StringEncryptor dataEncrypter) {
    return new EncryptedTokenStore(preferenceStore, dataEncrypter);
  }

  UploadTokenManager provideUploadService(
          EncryptedTokenStore uploadConfig, TokenApiProvider tokenApiClient,
          SasTokenStore tokenRepository,
          AppConfig appConfig, PreferenceStore preferenceStore,
          SchedulerProvider schedulerProvider) {
    return new UploadTokenManager(uploadConfig, tokenApiClient,
            tokenRepository, appConfig, preferenceStore, schedulerProvider);
  }

  UploadIntentFactory provideUploadDataStore(
          UploadController studyDataStore, AppConfig appConfig, PreferenceStore preferenceStore) {
    // The constructor takes preferenceStore before appConfig, which is the reverse of this
    // method's parameter order.
    return new UploadIntentFactory(studyDataStore, preferenceStore, appConfig);
  }

  /**
   * Returns an AndroidKeyStore instance when that provider exists, otherwise an instance of the
   * platform default type, and null if both lookups fail. The returned KeyStore is not loaded
   * here, and java.security requires load to be called before it is used.
   */
  KeyStore provideAndroidKeyStore() {
    KeyStore keyStore;
    try {
      keyStore = KeyStore.getInstance("AndroidKeyStore");
    } catch (KeyStoreException e) {
      // The first failure is only printed through printStackTrace before the fallback is tried.
      e.printStackTrace();
      // Fall back to the platform's default keystore type
      try {
        keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
      } catch (KeyStoreException e1) {
        // A null here reaches KeyStoreFactory, whose checkNotNull then throws a
        // NullPointerException.
        keyStore = null;
      }
    }
    return keyStore;
  }

  KeystoreCipherProvider provideKeyStoreWrapper(KeyStore keyStore) {
    return new KeystoreCipherProvider(keyStore);
  }

  StringEncryptor provideCipher(KeystoreCipherProvider keyStoreWrapper,
                                          EncryptedDataCodec codec) {
    // The resulting StringEncryptor is the one taken by the encrypted preference wrappers and
    // EncryptedTokenStore built in this module.
    return new StringEncryptor(keyStoreWrapper, codec);
  }
}
