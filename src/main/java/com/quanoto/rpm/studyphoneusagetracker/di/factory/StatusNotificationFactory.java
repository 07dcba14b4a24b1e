package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class StatusNotificationFactory implements a.a.b_2 {
  private final AppModule module;

  private final javax.a.a_2<Context> contextProvider;

  private final javax.a.a_2<PendingIntent> pendingIntentProvider;

  private final javax.a.a_2<String> stringProvider;

  @Override
  public Object d() {
    return get();
  }

  public StatusNotificationFactory(AppModule module, javax.a.a_2<Context> contextProvider,
      javax.a.a_2<PendingIntent> pendingIntentProvider, javax.a.a_2<String> stringProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.pendingIntentProvider = pendingIntentProvider;
    this.stringProvider = stringProvider;
  }

  /**
   * Context, pending intent and string are read from their providers on every call, in that order.
   */
  public Notification get() {
    return provideStatusNotification(module, contextProvider.d(), pendingIntentProvider.d(), stringProvider.d());
  }

  public static StatusNotificationFactory create(AppModule module,
      javax.a.a_2<Context> contextProvider, javax.a.a_2<PendingIntent> pendingIntentProvider,
      javax.a.a_2<String> stringProvider) {
    return new StatusNotificationFactory(module, contextProvider, pendingIntentProvider, stringProvider);
  }

  /**
   * The String binding arrives as url and is forwarded to createLowStorageNotification. A null
   * result breaks the rule stated in the attached message.
   */
  public static Notification provideStatusNotification(AppModule instance, Context context,
      PendingIntent pendingIntent, String url) {
    return a.a.e.a(instance.createLowStorageNotification(context, pendingIntent, url), "Cannot return null from a non-@Nullable @Provides method");
  }
}
