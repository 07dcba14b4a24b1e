/*
 * Supplies an Intent by calling NotificationModule.createNoUploadIntent on each get(). A null from
 * the module fails fast with a NullPointerException carrying the non-@Nullable message instead of
 * being injected.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Intent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IntentFactory implements Factory<Intent> {
  private final NotificationModule module;

  public IntentFactory(NotificationModule module) {
    this.module = module;
  }

  @Override
  public Intent get() {
    return provideIntent(module);
  }

  public static IntentFactory create(NotificationModule module) {
    return new IntentFactory(module);
  }

  public static Intent provideIntent(NotificationModule instance) {
    return Preconditions.checkNotNull(instance.createNoUploadIntent(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
