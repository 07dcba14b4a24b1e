package com.quanoto.rpm.studyphoneusagetracker.activation.settings;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory. Every get() builds a new ActivationSettingsBuilder around whatever
 * SettingsFactory the provider yields at that moment.
 */
public final class ActivationSettingsBuilderFactory implements Factory<ActivationSettingsBuilder> {
  private final Provider<SettingsFactory> provider;

  public ActivationSettingsBuilderFactory(Provider<SettingsFactory> provider) {
    this.provider = provider;
  }

  @Override
  public ActivationSettingsBuilder get() {
    return newActivation();
  }

  public ActivationSettingsBuilder newActivation() {
    return createFrom(provider.get());
  }

  public static ActivationSettingsBuilderFactory create(Provider<SettingsFactory> provider) {
    return new ActivationSettingsBuilderFactory(provider);
  }

  /**
   * Static path so a builder can be made without a factory instance.
   */
  public static ActivationSettingsBuilder createFrom(SettingsFactory settingsFactory) {
    return new ActivationSettingsBuilder(settingsFactory);
  }
}
