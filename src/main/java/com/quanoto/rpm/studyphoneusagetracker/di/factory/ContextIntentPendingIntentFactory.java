/*
 * Supplies a PendingIntent by taking a Context and an Intent from their providers and passing both
 * to NotificationModule.createLowStoragePendingIntent. The wiring is the same as the other
 * pending-intent factory in this package, and only the module method differs. A null from the
 * module is rejected by checkNotNull.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextIntentPendingIntentFactory implements Factory<PendingIntent> {
  private final NotificationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Intent> intentProvider;

  public ContextIntentPendingIntentFactory(
      NotificationModule module,
      Provider<Context> contextProvider,
      Provider<Intent> intentProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.intentProvider = intentProvider;
  }

  @Override
  public PendingIntent get() {
    // No instance is cached, so each get() resolves both providers and asks the module for a new
    // result.
    return provideContextIntentPendingIntent(module, contextProvider.get(), intentProvider.get());
  }

  public static ContextIntentPendingIntentFactory create(
      NotificationModule module,
      Provider<Context> contextProvider,
      Provider<Intent> intentProvider) {
    return new ContextIntentPendingIntentFactory(module, contextProvider, intentProvider);
  }

  public static PendingIntent provideContextIntentPendingIntent(
      NotificationModule instance, Context context, Intent intent) {
    return Preconditions.checkNotNull(instance.createLowStoragePendingIntent(context, intent), "Cannot return null from a non-@Nullable @Provides method");
  }
}
