/*
 * Implements a Dagger factory for a Notification. It pulls a Context, a PendingIntent and a String
 * from its providers and passes them to AppModule.createLowStorageNotification.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class StatusNotificationFactory implements dagger.internal.Factory<Notification> {
  private final AppModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<PendingIntent> pendingIntentProvider;

  private final javax.inject.Provider<String> stringProvider;

  public StatusNotificationFactory(AppModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PendingIntent> pendingIntentProvider, javax.inject.Provider<String> stringProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.pendingIntentProvider = pendingIntentProvider;
    this.stringProvider = stringProvider;
  }

  /**
   * All three providers are read on each call, so every get produces a notification from their
   * current values.
   */
  public Notification get() {
    return provideStatusNotification(module, contextProvider.get(), pendingIntentProvider.get(), stringProvider.get());
  }

  public static StatusNotificationFactory create(AppModule module,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PendingIntent> pendingIntentProvider,
      javax.inject.Provider<String> stringProvider) {
    return new StatusNotificationFactory(module, contextProvider, pendingIntentProvider, stringProvider);
  }

  /**
   * The String is passed to the module under the name url. Which String that is comes from the
   * provider given at construction. A null notification makes checkNotNull throw a
   * NullPointerException.
   */
  public static Notification provideStatusNotification(AppModule instance, Context context,
      PendingIntent pendingIntent, String url) {
    return dagger.internal.Preconditions.checkNotNull(instance.createLowStorageNotification(context, pendingIntent, url), "Cannot return null from a non-@Nullable @Provides method");
  }
}
