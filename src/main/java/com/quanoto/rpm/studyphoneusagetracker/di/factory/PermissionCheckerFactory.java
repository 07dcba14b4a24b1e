package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Context;

import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the PermissionChecker from ServiceModule2.createSettingsStore. The Context is fetched
 * from its provider on each get().
 */
public final class PermissionCheckerFactory implements Factory<PermissionChecker> {
  private final ServiceModule2 module;

  private final Provider<Context> contextProvider;

  public PermissionCheckerFactory(
      ServiceModule2 module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionChecker get() {
    return provideSettingsStore(module, contextProvider.get());
  }

  public static PermissionCheckerFactory create(
      ServiceModule2 module,
      Provider<Context> contextProvider) {
    return new PermissionCheckerFactory(module, contextProvider);
  }

  public static PermissionChecker provideSettingsStore(
      ServiceModule2 instance,
      Context context) {
    // A null from createSettingsStore surfaces as a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.createSettingsStore(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
