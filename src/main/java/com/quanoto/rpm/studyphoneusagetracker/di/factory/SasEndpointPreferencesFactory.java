/*
 * Wraps StorageModule.provideTokenPreferences so the graph can obtain a
 * SasEndpointStore.SasEndpointPreferences from SharedPreferences. The SharedPreferences is
 * resolved on each get() and passed to the static method. That method rejects a null module result
 * before it can reach dependents such as SasEndpointStoreFactory, which receives these preferences
 * through its own provider.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.SharedPreferences;

import com.quanoto.rpm.studyphoneusagetracker.upload.token.storage.SasEndpointStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Yields SasEndpointStore.SasEndpointPreferences through StorageModule.provideTokenPreferences,
 * backed by the injected SharedPreferences.
 */
public final class SasEndpointPreferencesFactory implements Factory<SasEndpointStore.SasEndpointPreferences> {
  private final StorageModule module;

  /**
   * Resolved anew on every get(), so the module receives whichever SharedPreferences the provider
   * currently returns.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SasEndpointPreferencesFactory(StorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SasEndpointStore.SasEndpointPreferences get() {
    return provideTokenPreferences(module, sharedPreferencesProvider.get());
  }

  public static SasEndpointPreferencesFactory create(StorageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // No validation happens here; the module and provider are kept exactly as given.
    return new SasEndpointPreferencesFactory(module, sharedPreferencesProvider);
  }

  public static SasEndpointStore.SasEndpointPreferences provideTokenPreferences(StorageModule instance,
      SharedPreferences sharedPreferences) {
    // A null from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(instance.provideTokenPreferences(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
