/*
 * Adapts StorageModule.provideTokenApiClient to a Dagger Factory for TokenApiProvider, combining
 * an OkHttpClient with a SasEndpointStore. get() resolves both providers and passes them to the
 * static provideTokenApi, which null-checks the module's result.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.upload.token.client.TokenApiProvider;
import com.quanoto.rpm.studyphoneusagetracker.upload.token.storage.SasEndpointStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TokenApiProviderFactory implements Factory<TokenApiProvider> {
  private StorageModule module;

  /**
   * Resolved only when get() runs.
   */
  private Provider<okhttp3.OkHttpClient> okHttpClientProvider;

  private Provider<SasEndpointStore> tokenStorageProvider;

  /**
   * Stores the three references as given. Nothing is resolved or validated until get().
   */
  public TokenApiProviderFactory(StorageModule module, Provider<okhttp3.OkHttpClient> okHttpClientProvider,
      Provider<SasEndpointStore> tokenStorageProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.tokenStorageProvider = tokenStorageProvider;
  }

  @Override
  public TokenApiProvider get() {
    // The HTTP client is resolved before the endpoint store, so an exception from the client
    // provider surfaces first.
    return provideTokenApi(module, okHttpClientProvider.get(), tokenStorageProvider.get());
  }

  /**
   * Static so a caller holding both instances can build directly; a null from
   * provideTokenApiClient throws NullPointerException here, so it never returns null.
   */
  public static TokenApiProvider provideTokenApi(StorageModule module,
      okhttp3.OkHttpClient okHttpClient, SasEndpointStore tokenStorage) {
    return Preconditions.checkNotNull(module.provideTokenApiClient(okHttpClient, tokenStorage), "Cannot return null from a non-@Nullable @Provides method");
  }
}
