/*
 * Creates a MonitoringPauseStateManager for Dagger: it takes a Context and a PreferenceStore from
 * their providers and passes both to ServiceModule2.createPauseStateManager. No instance is kept,
 * so each get() builds a new manager. Whether those managers share state depends on what the two
 * providers return.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Context;

import com.quanoto.rpm.studyphoneusagetracker.monitoring.MonitoringPauseStateManager;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PauseStateManagerFactory implements Factory<MonitoringPauseStateManager> {
  private final ServiceModule2 module;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> preferencesProvider;

  public PauseStateManagerFactory(
      ServiceModule2 module,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> preferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public MonitoringPauseStateManager get() {
    // Both providers are read on every call, context first. A null manager raises a
    // NullPointerException instead of being injected.
    return providePauseStateManager(
        module, contextProvider.get(), preferencesProvider.get()
    );
  }

  public static PauseStateManagerFactory create(
      ServiceModule2 module,
      Provider<Context> contextProvider,
      Provider<PreferenceStore> preferencesProvider) {
    return new PauseStateManagerFactory(
        module, contextProvider, preferencesProvider
    );
  }

  /**
   * The module and both dependencies are plain arguments, so a manager can be built without
   * provider wrappers.
   */
  public static MonitoringPauseStateManager providePauseStateManager(
      ServiceModule2 instance,
      Context context,
      PreferenceStore preferences) {
    return Preconditions.checkNotNull(
        instance.createPauseStateManager(context, preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
