/*
 * Supplies a java.security.KeyStore from StorageModule.provideAndroidKeyStore on each get().
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.KeyStore;

public final class KeyStoreFactory implements Factory<KeyStore> {
  private final StorageModule module;

  public KeyStoreFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public KeyStore get() {
    return provideKeyStore(module);
  }

  public static KeyStoreFactory create(StorageModule module) {
    return new KeyStoreFactory(module);
  }

  /**
   * provideAndroidKeyStore returns null when both of its keystore lookups fail, and checkNotNull
   * then throws a NullPointerException here.
   */
  public static KeyStore provideKeyStore(StorageModule instance) {
    return Preconditions.checkNotNull(instance.provideAndroidKeyStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
