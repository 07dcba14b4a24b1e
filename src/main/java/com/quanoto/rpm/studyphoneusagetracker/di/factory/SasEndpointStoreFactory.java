package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.appconfig.AppConfig;
import com.quanoto.rpm.studyphoneusagetracker.upload.token.storage.SasEndpointStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Holds no instance: every get() asks both providers and the module again.
 */
public final class SasEndpointStoreFactory implements Factory<SasEndpointStore> {
  private final StorageModule module;

  private final Provider<SasEndpointStore.SasEndpointPreferences> tokenStorageProvider;

  private final Provider<AppConfig> connectivityProvider;

  public SasEndpointStoreFactory(StorageModule module,
      Provider<SasEndpointStore.SasEndpointPreferences> tokenStorageProvider,
      Provider<AppConfig> connectivityProvider) {
    this.module = module;
    this.tokenStorageProvider = tokenStorageProvider;
    this.connectivityProvider = connectivityProvider;
  }

  /**
   * Arguments run left to right, so the preferences provider is called first; if it throws,
   * AppConfig is never requested.
   */
  @Override
  public SasEndpointStore get() {
    return provideTokenStorage(module, tokenStorageProvider.get(), connectivityProvider.get());
  }

  public static SasEndpointStoreFactory create(StorageModule module,
      Provider<SasEndpointStore.SasEndpointPreferences> tokenStorageProvider,
      Provider<AppConfig> connectivityProvider) {
    return new SasEndpointStoreFactory(module, tokenStorageProvider, connectivityProvider);
  }

  /**
   * A null from the module throws NullPointerException with this message here instead of reaching
   * dependents.
   */
  public static SasEndpointStore provideTokenStorage(StorageModule module,
      SasEndpointStore.SasEndpointPreferences tokenStorage, AppConfig connectivity) {
    return Preconditions.checkNotNull(module.provideTokenLocalStore(tokenStorage, connectivity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
