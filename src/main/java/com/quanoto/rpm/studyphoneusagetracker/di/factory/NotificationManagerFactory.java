/*
 * Supplies a NotificationManager by taking a Context from its provider on each get() and passing
 * it to NotificationModule.createNotificationManager.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationManagerFactory implements Factory<NotificationManager> {
  private final NotificationModule module;

  private final Provider<Context> contextProvider;

  public NotificationManagerFactory(NotificationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManager get() {
    return provideNotificationManager(module, contextProvider.get());
  }

  public static NotificationManagerFactory create(NotificationModule module,
      Provider<Context> contextProvider) {
    return new NotificationManagerFactory(module, contextProvider);
  }

  public static NotificationManager provideNotificationManager(NotificationModule instance,
      Context context) {
    // Any null returned by the module is rejected here with a NullPointerException, so consumers
    // never receive a null manager.
    return Preconditions.checkNotNull(instance.createNotificationManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
