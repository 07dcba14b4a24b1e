/*
 * Implements a Dagger factory for the PendingIntent built by AppModule.createMainPendingIntent
 * from the Context that its provider supplies.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.PendingIntent;
import android.content.Context;

public final class PendingIntentFactory implements dagger.internal.Factory<PendingIntent> {
  private final AppModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public PendingIntentFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * The Context is read from the provider on every call, not once at construction.
   */
  public PendingIntent get() {
    return providePendingIntent(module, contextProvider.get());
  }

  public static PendingIntentFactory create(AppModule module, javax.inject.Provider<Context> contextProvider) {
    return new PendingIntentFactory(module, contextProvider);
  }

  /**
   * A null PendingIntent from the module makes checkNotNull throw a NullPointerException with the
   * given message.
   */
  public static PendingIntent providePendingIntent(AppModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNull(instance.createMainPendingIntent(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
