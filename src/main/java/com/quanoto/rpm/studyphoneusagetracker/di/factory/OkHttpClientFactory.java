/*
 * Supplies the OkHttpClient binding by passing the module and a Context from its provider to
 * createHttpClient on each get(). Nothing is cached, so every call builds a new client with its
 * own Cache object over the same directory.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppProvidersModule module;

  private final Provider<Context> contextProvider;

  public OkHttpClientFactory(AppProvidersModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    return proxyProvideOkHttpClient(module, contextProvider.get());
  }

  public static OkHttpClientFactory create(
      AppProvidersModule module,
      Provider<Context> contextProvider) {
    return new OkHttpClientFactory(module, contextProvider);
  }

  public static OkHttpClient proxyProvideOkHttpClient(AppProvidersModule instance, Context context) {
    // A null client from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.createHttpClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
