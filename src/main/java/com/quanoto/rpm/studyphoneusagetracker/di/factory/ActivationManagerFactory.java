/*
 * Builds an ActivationManager for Dagger by taking eleven dependencies from their providers and
 * handing them, with the ActivationModule, to the module's provideActivationManager method. The
 * constructor, or the static create method, only stores the module and the providers. get() then
 * resolves every provider and passes the results to the static provideActivationManager. That
 * method calls the module and rejects a null result. Nothing is resolved until get() is called, so
 * building the factory does not touch any dependency.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationApi;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationScheduler;
import com.quanoto.rpm.studyphoneusagetracker.activation.identifiers.IdentifiersRepository;
import com.quanoto.rpm.studyphoneusagetracker.activation.config.ActivationConfigStore;
import com.quanoto.rpm.studyphoneusagetracker.activation.flags.BuildFlagsProvider;
import com.quanoto.rpm.studyphoneusagetracker.activation.settings.ActivationSettingsBuilder;
import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdManager;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.trial.Settings;
import com.quanoto.rpm.studyphoneusagetracker.upload3.EncryptedTokenStore;
import com.quanoto.rpm.studyphoneusagetracker.util.WifiMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.subjects.BehaviorSubject;
import javax.inject.Provider;

/**
 * Each provider field is paired with a parameter of provideActivationManager by type and position,
 * not by name. For example, trialProvider supplies the WifiMonitor and schedulerProvider supplies
 * the IdentifiersRepository.
 */
public final class ActivationManagerFactory implements Factory<ActivationManager> {
  private final ActivationModule module;

  private final Provider<ActivationApi> activationProvider;

  private final Provider<PreferenceStore> preferencesProvider;

  private final Provider<BuildFlagsProvider> activationDataProvider;

  private final Provider<ActivationSettingsBuilder> activationStoreProvider;

  private final Provider<ActivationScheduler> activationStateProvider;

  private final Provider<WifiMonitor> trialProvider;

  private final Provider<EncryptedTokenStore> uploaderProvider;

  private final Provider<BehaviorSubject<Settings>> settingsProvider;

  private final Provider<ActivationConfigStore> notifierProvider;

  private final Provider<DeviceIdManager> eventStoreProvider;

  private final Provider<IdentifiersRepository> schedulerProvider;

  /**
   * Stores references only and queries no provider here, so a dependency that cannot yet be
   * supplied does not fail at construction time.
   */
  public ActivationManagerFactory(
      ActivationModule module,
      Provider<ActivationApi> activationProvider,
      Provider<PreferenceStore> preferencesProvider,
      Provider<BuildFlagsProvider> activationDataProvider,
      Provider<ActivationSettingsBuilder> activationStoreProvider,
      Provider<ActivationScheduler> activationStateProvider,
      Provider<WifiMonitor> trialProvider,
      Provider<EncryptedTokenStore> uploaderProvider,
      Provider<BehaviorSubject<Settings>> settingsProvider,
      Provider<ActivationConfigStore> notifierProvider,
      Provider<DeviceIdManager> eventStoreProvider,
      Provider<IdentifiersRepository> schedulerProvider) {
    this.module = module;
    this.activationProvider = activationProvider;
    this.preferencesProvider = preferencesProvider;
    this.activationDataProvider = activationDataProvider;
    this.activationStoreProvider = activationStoreProvider;
    this.activationStateProvider = activationStateProvider;
    this.trialProvider = trialProvider;
    this.uploaderProvider = uploaderProvider;
    this.settingsProvider = settingsProvider;
    this.notifierProvider = notifierProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ActivationManager get() {
    // Every call resolves all eleven providers again and asks the module for a result. Nothing is
    // cached in this class, so whether one manager is reused depends on the providers and on the
    // module.
    return provideActivationManager(
        module,
        activationProvider.get(),
        preferencesProvider.get(),
        activationDataProvider.get(),
        activationStoreProvider.get(),
        activationStateProvider.get(),
        trialProvider.get(),
        uploaderProvider.get(),
        settingsProvider.get(),
        notifierProvider.get(),
        eventStoreProvider.get(),
        schedulerProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, giving generated component code a single way
   * to build the factory.
   */
  public static ActivationManagerFactory create(
      ActivationModule module,
      Provider<ActivationApi> activationProvider,
      Provider<PreferenceStore> preferencesProvider,
      Provider<BuildFlagsProvider> activationDataProvider,
      Provider<ActivationSettingsBuilder> activationStoreProvider,
      Provider<ActivationScheduler> activationStateProvider,
      Provider<WifiMonitor> trialProvider,
      Provider<EncryptedTokenStore> uploaderProvider,
      Provider<BehaviorSubject<Settings>> settingsProvider,
      Provider<ActivationConfigStore> notifierProvider,
      Provider<DeviceIdManager> eventStoreProvider,
      Provider<IdentifiersRepository> schedulerProvider) {
    return new ActivationManagerFactory(
        module,
        activationProvider,
        preferencesProvider,
        activationDataProvider,
        activationStoreProvider,
        activationStateProvider,
        trialProvider,
        uploaderProvider,
        settingsProvider,
        notifierProvider,
        eventStoreProvider,
        schedulerProvider);
  }

  /**
   * Needs no factory instance, so a caller that already holds the dependencies can get a manager
   * the same way get() does.
   */
  public static ActivationManager provideActivationManager(ActivationModule instance,
      ActivationApi activationApi, PreferenceStore pref, BuildFlagsProvider activationDataProvider,
      ActivationSettingsBuilder activationSDKStore, ActivationScheduler activationStateNotifier,
      WifiMonitor trialManager, EncryptedTokenStore scrambledCredentialsStore,
      BehaviorSubject<Settings> settingsSubject, ActivationConfigStore configStateNotifier,
      DeviceIdManager deviceIdManager, IdentifiersRepository storageIdProvider) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // the null never reaches the code that injects the manager.
    return Preconditions.checkNotNull(instance.provideActivationManager(activationApi, pref, activationDataProvider, activationSDKStore, activationStateNotifier, trialManager, scrambledCredentialsStore, settingsSubject, configStateNotifier, deviceIdManager, storageIdProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
