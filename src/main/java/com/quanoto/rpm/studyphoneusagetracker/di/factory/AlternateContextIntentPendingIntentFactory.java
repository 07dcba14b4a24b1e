/*
 * Supplies a PendingIntent by taking a Context and an Intent from their providers and passing both
 * to NotificationModule.createNoUploadPendingIntent. The static provide method holds the real
 * call, so it also works without a factory instance. A null result from the module is turned into
 * a NullPointerException by Preconditions.checkNotNull and is never injected.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlternateContextIntentPendingIntentFactory implements Factory<PendingIntent> {
  private final NotificationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Intent> intentProvider;

  public AlternateContextIntentPendingIntentFactory(
      NotificationModule module,
      Provider<Context> contextProvider,
      Provider<Intent> intentProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.intentProvider = intentProvider;
  }

  @Override
  public PendingIntent get() {
    // Both providers are resolved on every call, so the module method runs once per get() with
    // whatever objects the providers return at that moment.
    return provideAlternateContextIntentPendingIntent(module, contextProvider.get(), intentProvider.get());
  }

  public static AlternateContextIntentPendingIntentFactory create(
      NotificationModule module,
      Provider<Context> contextProvider,
      Provider<Intent> intentProvider) {
    return new AlternateContextIntentPendingIntentFactory(module, contextProvider, intentProvider);
  }

  public static PendingIntent provideAlternateContextIntentPendingIntent(
      NotificationModule instance, Context context, Intent intent) {
    return Preconditions.checkNotNull(instance.createNoUploadPendingIntent(context, intent), "Cannot return null from a non-@Nullable @Provides method");
  }
}
