/*
 * Supplies the low-storage broadcast Intent by calling createLowStorageIntent on the
 * NotificationModule, with a null check. It needs no other dependency, and each get() builds a new
 * Intent.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Intent;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LowStorageIntentFactory implements Factory<Intent> {
  private final NotificationModule module;

  public LowStorageIntentFactory(NotificationModule module) {
    this.module = module;
  }

  @Override
  public Intent get() {
    return proxyProvideLowStorageIntent(module);
  }

  public static LowStorageIntentFactory create(NotificationModule module) {
    return new LowStorageIntentFactory(module);
  }

  public static Intent proxyProvideLowStorageIntent(NotificationModule instance) {
    return Preconditions.checkNotNull(instance.createLowStorageIntent(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
