/*
 * Builds a Notification for injection. Each get() pulls a Context, a PendingIntent and a String
 * from their providers and passes all three to AppModule.createNotification. The static create and
 * provideNotification helpers give the same result without going through get().
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationFactory implements Factory<Notification> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PendingIntent> pendingIntentProvider;

  private final Provider<String> stringProvider;

  public NotificationFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<PendingIntent> pendingIntentProvider,
      Provider<String> stringProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.pendingIntentProvider = pendingIntentProvider;
    this.stringProvider = stringProvider;
  }

  @Override
  public Notification get() {
    // All three providers are asked again on every call, so nothing is cached here. Whether the
    // same Context, PendingIntent or String comes back each time depends only on the providers
    // passed in.
    return provideNotification(
        module, contextProvider.get(), pendingIntentProvider.get(), stringProvider.get());
  }

  public static NotificationFactory create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<PendingIntent> pendingIntentProvider,
      Provider<String> stringProvider) {
    return new NotificationFactory(module, contextProvider, pendingIntentProvider, stringProvider);
  }

  public static Notification provideNotification(
      AppModule instance, Context context, PendingIntent pendingIntent, String string) {
    // A null Notification from createNotification is rejected with a NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(
        instance.createNotification(context, pendingIntent, string),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
