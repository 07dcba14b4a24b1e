package com.quanoto.rpm.studyphoneusagetracker.upload.injection;

import android.content.res.Resources;

import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new FallbackPublicKeyProvider from whatever the two providers return at that moment.
 */
public final class FallbackPublicKeyProviderFactory implements Factory<FallbackPublicKeyProvider> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<PreferenceStore> preferencesProvider;

  @Override
  public FallbackPublicKeyProvider get() {
    return createUploadFactory();
  }
  public FallbackPublicKeyProviderFactory(Provider<Resources> resourcesProvider,
                            Provider<PreferenceStore> preferencesProvider) {
    this.resourcesProvider = resourcesProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Both providers are queried per call, not once at construction.
   */
  public FallbackPublicKeyProvider createUploadFactory() {
      return create(resourcesProvider.get(), preferencesProvider.get());
  }

  /**
   * Static overloads: this one captures providers, the other takes resolved values.
   */
  public static FallbackPublicKeyProviderFactory create(Provider<Resources> resourcesProvider,
                                          Provider<PreferenceStore> preferencesProvider) {
    return new FallbackPublicKeyProviderFactory(resourcesProvider, preferencesProvider);
  }

  public static FallbackPublicKeyProvider create(Resources resources, PreferenceStore preferenceStore) {
    return new FallbackPublicKeyProvider(resources, preferenceStore);
  }
}
