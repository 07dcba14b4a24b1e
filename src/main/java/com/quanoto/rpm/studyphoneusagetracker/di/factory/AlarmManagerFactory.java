/*
 * Supplies the AlarmManager binding: each get() takes a Context fresh from its provider and passes
 * it, with the NotificationModule, to proxyProvideAlarmManager, which calls createAlarmManager and
 * rejects a null result. Nothing is cached here, so every get() repeats the lookup.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.AlarmManager;
import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AlarmManagerFactory implements Factory<AlarmManager> {
  private final NotificationModule module;

  private final Provider<Context> contextProvider;

  public AlarmManagerFactory(
      NotificationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AlarmManager get() {
    return proxyProvideAlarmManager(module, contextProvider.get());
  }

  public static AlarmManagerFactory create(
      NotificationModule module,
      Provider<Context> contextProvider) {
    return new AlarmManagerFactory(module, contextProvider);
  }

  public static AlarmManager proxyProvideAlarmManager(NotificationModule instance,
      Context context) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, for
    // example when getSystemService yields no alarm service.
    return Preconditions.checkNotNull(instance.createAlarmManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
