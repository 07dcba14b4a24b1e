/*
 * Adapts StorageModule.provideUploadService to a Dagger Factory for UploadTokenManager. get()
 * resolves six providers, from the encrypted token store through the scheduler provider, and
 * passes the values by position to the static provideUploadService, which calls the module and
 * rejects a null result. Nothing is cached, so every get() goes back to the module.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.appconfig.AppConfig;
import com.quanoto.rpm.studyphoneusagetracker.context.SchedulerProvider;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.upload3.EncryptedTokenStore;
import com.quanoto.rpm.studyphoneusagetracker.upload.service.UploadTokenManager;
import com.quanoto.rpm.studyphoneusagetracker.upload.token.client.TokenApiProvider;
import com.quanoto.rpm.studyphoneusagetracker.upload.token.storage.SasTokenStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies UploadTokenManager through StorageModule.provideUploadService, from six injected
 * dependencies.
 */
public final class UploadTokenManagerFactory implements Factory<UploadTokenManager> {
  private StorageModule module;

  /**
   * Supplies the EncryptedTokenStore, the first argument to the module.
   */
  private Provider<EncryptedTokenStore> uploadConfigProvider;

  /**
   * Supplies the TokenApiProvider, the second argument.
   */
  private Provider<TokenApiProvider> tokenApiClientProvider;

  /**
   * Supplies the SasTokenStore, the third argument.
   */
  private Provider<SasTokenStore> tokenRepositoryProvider;

  /**
   * Supplies the AppConfig, the fourth argument.
   */
  private Provider<AppConfig> appSettingsProvider;

  /**
   * Supplies the PreferenceStore, the fifth argument.
   */
  private Provider<PreferenceStore> preferencesProvider;

  /**
   * Sixth and last argument.
   */
  private Provider<SchedulerProvider> uploadPolicyProvider;

  /**
   * Stores the providers without calling them, so construction cannot fail because a dependency is
   * unavailable.
   */
  public UploadTokenManagerFactory(StorageModule module, Provider<EncryptedTokenStore> uploadConfigProvider,
      Provider<TokenApiProvider> tokenApiClientProvider, Provider<SasTokenStore> tokenRepositoryProvider,
      Provider<AppConfig> appSettingsProvider, Provider<PreferenceStore> preferencesProvider,
      Provider<SchedulerProvider> uploadPolicyProvider) {
    this.module = module;
    this.uploadConfigProvider = uploadConfigProvider;
    this.tokenApiClientProvider = tokenApiClientProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.preferencesProvider = preferencesProvider;
    this.uploadPolicyProvider = uploadPolicyProvider;
  }

  /**
   * The six provider calls are evaluated from left to right, so a provider that throws stops the
   * later ones from being asked.
   */
  @Override
  public UploadTokenManager get() {
    // Provider order follows provideUploadService's parameter list. Note that uploadPolicyProvider
    // supplies the SchedulerProvider.
    return provideUploadService(module, uploadConfigProvider.get(), tokenApiClientProvider.get(), tokenRepositoryProvider.get(), appSettingsProvider.get(), preferencesProvider.get(), uploadPolicyProvider.get());
  }

  /**
   * Arguments pass straight through to the module. A null result throws NullPointerException.
   */
  public static UploadTokenManager provideUploadService(StorageModule instance,
      EncryptedTokenStore uploadConfig, TokenApiProvider tokenApiClient,
      SasTokenStore tokenRepository, AppConfig appConfig, PreferenceStore preferenceStore,
      SchedulerProvider schedulerProvider) {
    // Argument order to the module is unchanged from this method's parameter order.
    return Preconditions.checkNotNull(instance.provideUploadService(uploadConfig, tokenApiClient, tokenRepository, appConfig, preferenceStore, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
