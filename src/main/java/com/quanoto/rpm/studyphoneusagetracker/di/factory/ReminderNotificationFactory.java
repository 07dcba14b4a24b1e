/*
 * Implements a Dagger factory for a Notification. It pulls a Context, a PendingIntent and a String
 * from its providers and passes them to AppModule.createPostActivationNotification.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class ReminderNotificationFactory implements dagger.internal.Factory<Notification> {
  private final AppModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<PendingIntent> pendingIntentProvider;

  private final javax.inject.Provider<String> stringProvider;

  public ReminderNotificationFactory(AppModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PendingIntent> pendingIntentProvider, javax.inject.Provider<String> stringProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.pendingIntentProvider = pendingIntentProvider;
    this.stringProvider = stringProvider;
  }

  /**
   * The three providers are read on every call, so each get builds a notification from their
   * current values.
   */
  public Notification get() {
    return provideReminderNotification(module, contextProvider.get(), pendingIntentProvider.get(), stringProvider.get());
  }

  public static ReminderNotificationFactory create(AppModule module,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PendingIntent> pendingIntentProvider,
      javax.inject.Provider<String> stringProvider) {
    return new ReminderNotificationFactory(module, contextProvider, pendingIntentProvider, stringProvider);
  }

  /**
   * The String is used as the title text. Which String is bound comes from the provider given at
   * construction. A null notification makes checkNotNull throw a NullPointerException.
   */
  public static Notification provideReminderNotification(AppModule instance, Context context,
      PendingIntent pendingIntent, String titleText) {
    return dagger.internal.Preconditions.checkNotNull(instance.createPostActivationNotification(context, pendingIntent, titleText), "Cannot return null from a non-@Nullable @Provides method");
  }
}
