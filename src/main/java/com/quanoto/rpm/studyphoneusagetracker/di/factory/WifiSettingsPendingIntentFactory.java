package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.PendingIntent;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the PendingIntent from createWifiSettingsPendingIntent. Unlike the other PendingIntent
 * factories here, it needs only a Context, not an Intent.
 */
public final class WifiSettingsPendingIntentFactory implements Factory<PendingIntent> {
  private final NotificationModule module;

  private final Provider<Context> contextProvider;

  public WifiSettingsPendingIntentFactory(NotificationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PendingIntent get() {
    return providePendingIntent(module, contextProvider.get());
  }

  public static WifiSettingsPendingIntentFactory create(NotificationModule module,
      Provider<Context> contextProvider) {
    return new WifiSettingsPendingIntentFactory(module, contextProvider);
  }

  public static PendingIntent providePendingIntent(NotificationModule instance, Context context) {
    // A null from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(instance.createWifiSettingsPendingIntent(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
