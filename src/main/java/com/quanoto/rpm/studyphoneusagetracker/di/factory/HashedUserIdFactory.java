/*
 * Obtains a HashedUserId from AppModule.createTimeTracker, giving it the Context and the
 * PreferenceStore fetched at call time. get() only resolves the two providers and defers to the
 * static provideTimeTracker, which can also be called with ready objects. The result is not cached
 * here, so whether one HashedUserId is shared depends on how the component binds this factory.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Context;

import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.util.HashedUserId;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces a HashedUserId. The context and preference store come from their providers on each
 * get(), so nothing is resolved at construction.
 */
public final class HashedUserIdFactory implements Factory<HashedUserId> {
  /**
   * Holds the module whose createTimeTracker does the actual construction.
   */
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  public HashedUserIdFactory(AppModule module, Provider<Context> contextProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public HashedUserId get() {
    // The Context is fetched before the PreferenceStore, in the parameter order of
    // createTimeTracker.
    return provideTimeTracker(module, contextProvider.get(), preferenceStoreProvider.get());
  }

  public static HashedUserIdFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<PreferenceStore> preferenceStoreProvider) {
    return new HashedUserIdFactory(module, contextProvider, preferenceStoreProvider);
  }

  /**
   * Throws NullPointerException if createTimeTracker returns null.
   */
  public static HashedUserId provideTimeTracker(AppModule instance, Context appContext, PreferenceStore preferenceStore) {
    return Preconditions.checkNotNull(
        instance.createTimeTracker(appContext, preferenceStore), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
