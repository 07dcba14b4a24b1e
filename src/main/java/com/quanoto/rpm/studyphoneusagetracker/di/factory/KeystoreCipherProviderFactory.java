/*
 * Supplies a KeystoreCipherProvider by taking the KeyStore from keyStoreProvider on each get() and
 * passing it to StorageModule.provideKeyStoreWrapper. The static provideKeyStoreWrapper holds the
 * module call and the null check. create() is another way to build the factory from the same two
 * arguments.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.security.KeystoreCipherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.KeyStore;

import javax.inject.Provider;

/**
 * Wraps the injected KeyStore in a KeystoreCipherProvider.
 */
public final class KeystoreCipherProviderFactory implements Factory<KeystoreCipherProvider> {
  private final StorageModule module;

  /**
   * Queried on every get(), so whether all cipher providers share one KeyStore depends on how this
   * provider is bound.
   */
  private final Provider<KeyStore> keyStoreProvider;

  public KeystoreCipherProviderFactory(StorageModule module, Provider<KeyStore> keyStoreProvider) {
    this.module = module;
    this.keyStoreProvider = keyStoreProvider;
  }

  @Override
  public KeystoreCipherProvider get() {
    return provideKeyStoreWrapper(module, keyStoreProvider.get());
  }

  public static KeystoreCipherProviderFactory create(StorageModule module,
      Provider<KeyStore> keyStoreProvider) {
    return new KeystoreCipherProviderFactory(module, keyStoreProvider);
  }

  /**
   * A null from the module throws NullPointerException. Any KeyStore failure has already surfaced
   * in keyStoreProvider.get().
   */
  public static KeystoreCipherProvider provideKeyStoreWrapper(StorageModule instance,
      KeyStore keyStore) {
    return Preconditions.checkNotNull(instance.provideKeyStoreWrapper(keyStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
