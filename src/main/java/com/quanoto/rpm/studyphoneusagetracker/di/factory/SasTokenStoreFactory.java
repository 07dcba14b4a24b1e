package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.appconfig.AppConfig;
import com.quanoto.rpm.studyphoneusagetracker.upload.token.storage.SasTokenStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() resolves the preferences and AppConfig afresh, then calls provideTokenRepository;
 * whether callers share one SasTokenStore depends on scoping outside this class.
 */
public final class SasTokenStoreFactory implements Factory<SasTokenStore> {
  private final StorageModule module;

  private final Provider<SasTokenStore.SasTokenPreferences> tokenStateProvider;

  private final Provider<AppConfig> connectivityProvider;

  public SasTokenStoreFactory(StorageModule module,
      Provider<SasTokenStore.SasTokenPreferences> tokenStateProvider,
      Provider<AppConfig> connectivityProvider) {
    this.module = module;
    this.tokenStateProvider = tokenStateProvider;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public SasTokenStore get() {
    return provideTokenManager(module, tokenStateProvider.get(), connectivityProvider.get());
  }

  public static SasTokenStoreFactory create(StorageModule module,
      Provider<SasTokenStore.SasTokenPreferences> tokenStateProvider,
      Provider<AppConfig> connectivityProvider) {
    return new SasTokenStoreFactory(module, tokenStateProvider, connectivityProvider);
  }

  /**
   * The two parameter types differ, so swapping them fails to compile; a null result throws
   * NullPointerException with this message.
   */
  public static SasTokenStore provideTokenManager(StorageModule module,
      SasTokenStore.SasTokenPreferences tokenState, AppConfig connectivity) {
    return Preconditions.checkNotNull(module.provideSasTokenStore(tokenState, connectivity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
