/*
 * Implements a Dagger factory that gets Resources from AppModule.getResources for the Context that
 * its provider supplies.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Context;
import android.content.res.Resources;

public final class ResourcesFactory implements dagger.internal.Factory<Resources> {
  private final AppModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public ResourcesFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public Resources get() {
    return provideResources(module, contextProvider.get());
  }

  public static ResourcesFactory create(AppModule module, javax.inject.Provider<Context> contextProvider) {
    return new ResourcesFactory(module, contextProvider);
  }

  /**
   * A null Resources from the module makes checkNotNull throw a NullPointerException with the
   * given message.
   */
  public static Resources provideResources(AppModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNull(instance.getResources(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
