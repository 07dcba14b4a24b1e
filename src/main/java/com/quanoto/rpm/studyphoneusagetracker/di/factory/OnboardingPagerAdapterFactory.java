/*
 * Dagger-style provider that yields an OnboardingPagerAdapter by handing a Context and an
 * OnboardingSlideProvider to AppModule.createActivityLogger. get() resolves both providers and
 * then delegates to the static provideActivityLogger, which callers can also invoke directly with
 * values they have already resolved.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Context;

import com.quanoto.rpm.studyphoneusagetracker.onboarding.OnboardingPagerAdapter;
import com.quanoto.rpm.studyphoneusagetracker.onboarding.OnboardingSlideProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() builds a new OnboardingPagerAdapter from the current Context and
 * OnboardingSlideProvider; nothing is cached.
 */
public final class OnboardingPagerAdapterFactory implements Factory<OnboardingPagerAdapter> {
  private AppModule module;

  private Provider<Context> contextProvider;

  /**
   * Supplies the OnboardingSlideProvider that becomes the second argument of createActivityLogger.
   */
  private Provider<OnboardingSlideProvider> logConfigProvider;

  public OnboardingPagerAdapterFactory(AppModule module, Provider<Context> contextProvider,
      Provider<OnboardingSlideProvider> logConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.logConfigProvider = logConfigProvider;
  }

  @Override
  public OnboardingPagerAdapter get() {
    // Java evaluates arguments left to right, so contextProvider is called before
    // logConfigProvider; if the first throws, the second is never asked.
    return provideActivityLogger(module, contextProvider.get(), logConfigProvider.get());
  }

  /**
   * Rejects a null adapter with a NullPointerException.
   */
  public static OnboardingPagerAdapter provideActivityLogger(AppModule instance, Context appContext, OnboardingSlideProvider onboardingSlideProvider) {
    return Preconditions.checkNotNull(
        instance.createActivityLogger(appContext, onboardingSlideProvider), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
