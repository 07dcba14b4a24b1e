/*
 * Builds an ActivationConfigStore by taking one instance from each of five providers and passing
 * them, with the module, to module.provideActivationRepository. Nothing is resolved at
 * construction: get() asks every provider again on each call, so whether callers share one store
 * depends on the providers and the module. The static provideActivationManager skips the providers
 * for callers that already hold the five instances, and it still rejects a null result.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.activation.config.ActivationConfigStore;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.trial.TrialConfigFactory;
import com.quanoto.rpm.studyphoneusagetracker.upload.encryption.storage.SnapshotEncryptionKeyStore;
import com.quanoto.rpm.studyphoneusagetracker.upload.token.storage.SasEndpointStore;
import com.quanoto.rpm.studyphoneusagetracker.upload.token.storage.SasTokenStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivationManagerFactory3 implements Factory<ActivationConfigStore> {
  private final ActivationModule module;

  /**
   * The field names do not match their types, so go by the generic type: this provider yields a
   * SasEndpointStore, the next a SasTokenStore, then a SnapshotEncryptionKeyStore and a
   * TrialConfigFactory.
   */
  private final Provider<SasEndpointStore> tokenStorageProvider;

  private final Provider<SasTokenStore> tokenManagerProvider;

  private final Provider<SnapshotEncryptionKeyStore> uploadRepositoryProvider;

  private final Provider<PreferenceStore> preferencesProvider;

  private final Provider<TrialConfigFactory> trialManagerProvider;

  public ActivationManagerFactory3(ActivationModule module,
      Provider<SasEndpointStore> tokenStorageProvider,
      Provider<SasTokenStore> tokenManagerProvider,
      Provider<SnapshotEncryptionKeyStore> uploadRepositoryProvider,
      Provider<PreferenceStore> preferencesProvider,
      Provider<TrialConfigFactory> trialManagerProvider) {
    this.module = module;
    this.tokenStorageProvider = tokenStorageProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.uploadRepositoryProvider = uploadRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.trialManagerProvider = trialManagerProvider;
  }

  @Override
  public ActivationConfigStore get() {
    // Java evaluates arguments left to right, so any side effects of the providers run in order:
    // endpoint store, token store, key store, preferences, trial config.
    return provideActivationManager(module, tokenStorageProvider.get(), tokenManagerProvider.get(), uploadRepositoryProvider.get(), preferencesProvider.get(), trialManagerProvider.get());
  }

  public static ActivationManagerFactory3 create(ActivationModule module,
      Provider<SasEndpointStore> tokenStorageProvider,
      Provider<SasTokenStore> tokenManagerProvider,
      Provider<SnapshotEncryptionKeyStore> uploadRepositoryProvider,
      Provider<PreferenceStore> preferencesProvider,
      Provider<TrialConfigFactory> trialManagerProvider) {
    // No provider is checked here, so a null provider fails only later, with a
    // NullPointerException when get() runs.
    return new ActivationManagerFactory3(module, tokenStorageProvider, tokenManagerProvider, uploadRepositoryProvider, preferencesProvider, trialManagerProvider);
  }

  public static ActivationConfigStore provideActivationManager(ActivationModule module,
      SasEndpointStore tokenStorage, SasTokenStore tokenManager,
      SnapshotEncryptionKeyStore uploadRepository, PreferenceStore preferences,
      TrialConfigFactory trialManager) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message
    // instead of passing null to callers.
    return Preconditions.checkNotNull(module.provideActivationRepository(tokenStorage, tokenManager, uploadRepository, preferences, trialManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
