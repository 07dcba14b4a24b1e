package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class ReminderNotificationFactory implements a.a.b_2 {
  private final AppModule module;

  private final javax.a.a_2<Context> contextProvider;

  private final javax.a.a_2<PendingIntent> pendingIntentProvider;

  private final javax.a.a_2<String> stringProvider;

  @Override
  public Object d() {
    return get();
  }

  public ReminderNotificationFactory(AppModule module, javax.a.a_2<Context> contextProvider,
      javax.a.a_2<PendingIntent> pendingIntentProvider, javax.a.a_2<String> stringProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.pendingIntentProvider = pendingIntentProvider;
    this.stringProvider = stringProvider;
  }

  /**
   * The context, pending intent and string providers are each read per call, left to right.
   */
  public Notification get() {
    return provideReminderNotification(module, contextProvider.d(), pendingIntentProvider.d(), stringProvider.d());
  }

  public static ReminderNotificationFactory create(AppModule module,
      javax.a.a_2<Context> contextProvider, javax.a.a_2<PendingIntent> pendingIntentProvider,
      javax.a.a_2<String> stringProvider) {
    return new ReminderNotificationFactory(module, contextProvider, pendingIntentProvider, stringProvider);
  }

  /**
   * Differs from the foreground factory only in calling createPostActivationNotification. The
   * module must not return null, as the attached message states.
   */
  public static Notification provideReminderNotification(AppModule instance, Context context,
      PendingIntent pendingIntent, String titleText) {
    return a.a.e.a(instance.createPostActivationNotification(context, pendingIntent, titleText), "Cannot return null from a non-@Nullable @Provides method");
  }
}
