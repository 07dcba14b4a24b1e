package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class ForegroundNotificationFactory implements a.a.b_2 {
  private final AppModule module;

  private final javax.a.a_2<Context> contextProvider;

  private final javax.a.a_2<PendingIntent> pendingIntentProvider;

  private final javax.a.a_2<String> stringProvider;

  @Override
  public Object d() {
    return get();
  }

  public ForegroundNotificationFactory(AppModule module, javax.a.a_2<Context> contextProvider,
      javax.a.a_2<PendingIntent> pendingIntentProvider, javax.a.a_2<String> stringProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.pendingIntentProvider = pendingIntentProvider;
    this.stringProvider = stringProvider;
  }

  /**
   * All three providers are read on every call, in argument order: context, pending intent, then
   * the title string.
   */
  public Notification get() {
    return provideForegroundNotification(module, contextProvider.d(), pendingIntentProvider.d(), stringProvider.d());
  }

  public static ForegroundNotificationFactory create(AppModule module,
      javax.a.a_2<Context> contextProvider, javax.a.a_2<PendingIntent> pendingIntentProvider,
      javax.a.a_2<String> stringProvider) {
    return new ForegroundNotificationFactory(module, contextProvider, pendingIntentProvider, stringProvider);
  }

  /**
   * Builds the post-activation-complete notification, with the String binding used as titleText.
   * The module method must not return null, as the attached message states.
   */
  public static Notification provideForegroundNotification(AppModule instance, Context context,
      PendingIntent pendingIntent, String titleText) {
    return a.a.e.a(instance.createPostActivationCompleteNotification(context, pendingIntent, titleText), "Cannot return null from a non-@Nullable @Provides method");
  }
}
