/*
 * Resolves an UploadController, an AppConfig and a PreferenceStore on each get() and hands them to
 * the static provideUploadDataStore. That method forwards the three values to the StorageModule
 * method of the same name and turns a null result into a NullPointerException. The factory caches
 * nothing, so whether the resulting object is shared is decided by the module and the providers.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.datastoragemodule.api.storage.UploadController;
import com.quanoto.rpm.studyphoneusagetracker.appconfig.AppConfig;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.upload.service.UploadIntentFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies UploadIntentFactory through StorageModule.provideUploadDataStore.
 */
public final class UploadIntentFactoryFactory implements Factory<UploadIntentFactory> {
  private StorageModule module;

  /**
   * Supplies the UploadController that is passed first to provideUploadDataStore.
   */
  private Provider<UploadController> studyDataStoreProvider;

  private Provider<AppConfig> appSettingsProvider;

  private Provider<PreferenceStore> preferencesProvider;

  /**
   * All references are stored unchanged and none is resolved here, so construction succeeds even
   * before the dependencies can be built.
   */
  public UploadIntentFactoryFactory(StorageModule module,
      Provider<UploadController> studyDataStoreProvider, Provider<AppConfig> appSettingsProvider,
      Provider<PreferenceStore> preferencesProvider) {
    this.module = module;
    this.studyDataStoreProvider = studyDataStoreProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Static form of the constructor, with the parameter order matching it exactly.
   */
  public static UploadIntentFactoryFactory create(StorageModule module,
      Provider<UploadController> studyDataStoreProvider, Provider<AppConfig> appSettingsProvider,
      Provider<PreferenceStore> preferencesProvider) {
    return new UploadIntentFactoryFactory(module, studyDataStoreProvider, appSettingsProvider, preferencesProvider);
  }

  @Override
  public UploadIntentFactory get() {
    // Passes the app config before the preferences. StorageModule swaps them for the
    // UploadIntentFactory constructor.
    return provideUploadDataStore(module, studyDataStoreProvider.get(), appSettingsProvider.get(), preferencesProvider.get());
  }

  /**
   * A null from the module throws NullPointerException.
   */
  public static UploadIntentFactory provideUploadDataStore(StorageModule instance,
      UploadController studyDataStore, AppConfig appConfig, PreferenceStore preferenceStore) {
    // The three values are forwarded in the order received: controller, config, preferences.
    return Preconditions.checkNotNull(instance.provideUploadDataStore(studyDataStore, appConfig, preferenceStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
