/*
 * Implements a Dagger factory for a Notification. It pulls a Context, a PendingIntent and a String
 * from its providers and passes them to AppModule.createPostActivationCompleteNotification.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class ForegroundNotificationFactory implements dagger.internal.Factory<Notification> {
  private final AppModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<PendingIntent> pendingIntentProvider;

  private final javax.inject.Provider<String> stringProvider;

  public ForegroundNotificationFactory(AppModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PendingIntent> pendingIntentProvider, javax.inject.Provider<String> stringProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.pendingIntentProvider = pendingIntentProvider;
    this.stringProvider = stringProvider;
  }

  /**
   * All three providers are read on every call, in this order, so each get builds a notification
   * from their current values.
   */
  public Notification get() {
    return provideForegroundNotification(module, contextProvider.get(), pendingIntentProvider.get(), stringProvider.get());
  }

  public static ForegroundNotificationFactory create(AppModule module,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PendingIntent> pendingIntentProvider,
      javax.inject.Provider<String> stringProvider) {
    return new ForegroundNotificationFactory(module, contextProvider, pendingIntentProvider, stringProvider);
  }

  /**
   * The String is used as the notification's title text. Which String arrives is decided by the
   * provider this factory was built with. A null result makes checkNotNull throw a
   * NullPointerException.
   */
  public static Notification provideForegroundNotification(AppModule instance, Context context,
      PendingIntent pendingIntent, String titleText) {
    return dagger.internal.Preconditions.checkNotNull(instance.createPostActivationCompleteNotification(context, pendingIntent, titleText), "Cannot return null from a non-@Nullable @Provides method");
  }
}
