/*
 * Supplies ActivationScheduler instances through the Factory interface: each get() pulls a
 * Context, PreferenceStore and AlarmManager from their providers and hands them to
 * AppModule.createActivationScheduler. Nothing is cached here, so every get() asks the module for
 * a new scheduler. The static provideActivationScheduler method lets a caller that already holds
 * the three values skip the providers.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.AlarmManager;
import android.content.Context;

import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationScheduler;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivationSchedulerFactory implements Factory<ActivationScheduler> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<AlarmManager> alarmManagerProvider;

  public ActivationSchedulerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<AlarmManager> alarmManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.alarmManagerProvider = alarmManagerProvider;
  }

  @Override
  public ActivationScheduler get() {
    // The three providers are resolved in argument order at call time, not when this factory is
    // built, so each must be able to supply a value by the time a scheduler is first requested.
    return provideActivationScheduler(module, contextProvider.get(), preferenceStoreProvider.get(), alarmManagerProvider.get());
  }

  public static ActivationSchedulerFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<PreferenceStore> preferenceStoreProvider,
      Provider<AlarmManager> alarmManagerProvider) {
    return new ActivationSchedulerFactory(module, contextProvider, preferenceStoreProvider, alarmManagerProvider);
  }

  public static ActivationScheduler provideActivationScheduler(AppModule instance,
      Context appContext, PreferenceStore preferenceStore, AlarmManager alarmManager) {
    // A null from the module method raises a NullPointerException with this message instead of
    // letting null flow on to the scheduler's users.
    return Preconditions.checkNotNull(
        instance.createActivationScheduler(appContext, preferenceStore, alarmManager), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
