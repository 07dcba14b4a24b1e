/*
 * Supplies an OnboardingSlideProvider by calling AppModule.createLoggerConfig with a
 * PreferenceStore fetched from its provider on each get(). The static create() and the constructor
 * build the same factory. The static provideOnboardingSlideProvider lets a caller skip the
 * provider lookup and pass a PreferenceStore it already holds.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.onboarding.OnboardingSlideProvider;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces an OnboardingSlideProvider, not a PreferenceStore. The store is only the input handed
 * to AppModule.createLoggerConfig.
 */
public final class OnboardingSlideProviderFactory implements Factory<OnboardingSlideProvider> {
  private final AppModule module;

  /**
   * Queried on every get(); if it returns one shared PreferenceStore, every
   * OnboardingSlideProvider produced here is built from that same store.
   */
  private final Provider<PreferenceStore> preferencesProvider;

  public OnboardingSlideProviderFactory(AppModule module, Provider<PreferenceStore> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public OnboardingSlideProvider get() {
    return provideOnboardingSlideProvider(module, preferencesProvider.get());
  }

  public static OnboardingSlideProviderFactory create(
      AppModule module, Provider<PreferenceStore> preferencesProvider) {
    // Performs no null checks, so a null module or provider surfaces only when get() runs.
    return new OnboardingSlideProviderFactory(module, preferencesProvider);
  }

  public static OnboardingSlideProvider provideOnboardingSlideProvider(
      AppModule instance, PreferenceStore preferenceStore) {
    // A null result throws NullPointerException here rather than being injected.
    return Preconditions.checkNotNull(
        instance.createLoggerConfig(preferenceStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
