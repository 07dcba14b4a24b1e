/*
 * Builds BackupAlarmScheduler instances for Dagger from four Providers. create wraps the providers
 * in a factory. get pulls a value from each provider on every call and passes them to newInstance,
 * which calls the constructor directly, so each get returns a new scheduler. The argument order
 * must match the constructor: context, alarmManager, lockStore, preferences.
 */
package com.quanoto.rpm.datastoragemodule.format;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BackupAlarmScheduler_Factory implements Factory<BackupAlarmScheduler> {
  private final Provider<Context> contextProvider;

  private final Provider<AlarmManager> alarmManagerProvider;

  private final Provider<LockStore> lockStoreProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public BackupAlarmScheduler_Factory(
      Provider<Context> contextProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<LockStore> lockStoreProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.alarmManagerProvider = alarmManagerProvider;
    this.lockStoreProvider = lockStoreProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BackupAlarmScheduler get() {
    // Each provider's get() is called again on every call, so scoping depends on the providers
    // themselves.
    return newInstance(
        contextProvider.get(), alarmManagerProvider.get(), lockStoreProvider.get(), preferencesProvider.get());
  }

  public static BackupAlarmScheduler_Factory create(
      Provider<Context> contextProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<LockStore> lockStoreProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new BackupAlarmScheduler_Factory(
        contextProvider, alarmManagerProvider, lockStoreProvider, preferencesProvider);
  }

  /**
   * Static entry point that takes ready values, usable without any Provider.
   */
  public static BackupAlarmScheduler newInstance(
      Context context,
      AlarmManager alarmManager,
      LockStore lockStore,
      SharedPreferences preferences) {
    return new BackupAlarmScheduler(context, alarmManager, lockStore, preferences);
  }
}
