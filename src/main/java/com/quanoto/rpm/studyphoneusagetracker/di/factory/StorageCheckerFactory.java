package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Context;

import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.util.StorageChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces a StorageChecker. The context and preference store are fetched from their providers at
 * each get(), not at construction, so this factory can exist before they are available.
 */
public final class StorageCheckerFactory implements Factory<StorageChecker> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  public StorageCheckerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public StorageChecker get() {
    return provideDeviceInfo(module, contextProvider.get(), preferenceStoreProvider.get());
  }

  public static StorageCheckerFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    return new StorageCheckerFactory(module, contextProvider, preferenceStoreProvider);
  }

  /**
   * Throws NullPointerException if createDeviceInfo returns null.
   */
  public static StorageChecker provideDeviceInfo(AppModule instance, Context appContext,
      PreferenceStore preferenceStore) {
    return Preconditions.checkNotNull(
        instance.createDeviceInfo(appContext, preferenceStore), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
