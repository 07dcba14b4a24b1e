/*
 * Turns StorageModule.provideCipher into a Dagger Factory for StringEncryptor. get() pulls a
 * KeystoreCipherProvider and an EncryptedDataCodec from their providers and passes both to the
 * static provideCipher, which forwards them to the module and rejects a null result. No instance
 * is cached here, so whether repeated get() calls share a StringEncryptor depends on the module
 * and the providers.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.security.EncryptedDataCodec;
import com.quanoto.rpm.studyphoneusagetracker.security.KeystoreCipherProvider;
import com.quanoto.rpm.studyphoneusagetracker.security.StringEncryptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the StringEncryptor from the keystore wrapper and the EncryptedDataCodec.
 * keyAliasProvider yields the codec.
 */
public final class StringEncryptorFactory implements Factory<StringEncryptor> {
  private final StorageModule module;

  /**
   * Resolved only inside get(), never at construction.
   */
  private final Provider<KeystoreCipherProvider> keyStoreWrapperProvider;

  private final Provider<EncryptedDataCodec> keyAliasProvider;

  public StringEncryptorFactory(StorageModule module,
      Provider<KeystoreCipherProvider> keyStoreWrapperProvider,
      Provider<EncryptedDataCodec> keyAliasProvider) {
    this.module = module;
    this.keyStoreWrapperProvider = keyStoreWrapperProvider;
    this.keyAliasProvider = keyAliasProvider;
  }

  @Override
  public StringEncryptor get() {
    // The wrapper is resolved before the codec, so a KeyStore failure surfaces first.
    return provideCipher(module, keyStoreWrapperProvider.get(), keyAliasProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same argument order. The two providers have
   * different types, so passing them in swapped positions would not compile.
   */
  public static StringEncryptorFactory create(StorageModule module,
      Provider<KeystoreCipherProvider> keyStoreWrapperProvider,
      Provider<EncryptedDataCodec> keyAliasProvider) {
    return new StringEncryptorFactory(module, keyStoreWrapperProvider, keyAliasProvider);
  }

  public static StringEncryptor provideCipher(StorageModule instance,
      KeystoreCipherProvider keyStoreWrapper, EncryptedDataCodec codec) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideCipher(keyStoreWrapper, codec), "Cannot return null from a non-@Nullable @Provides method");
  }
}
