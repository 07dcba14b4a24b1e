package com.quanoto.rpm.studyphoneusagetracker.audio.providers;

/**
 * Each get() or d() call builds a new TimingConfig from the BuildFlagsProvider the provider
 * returns at that moment.
 */
public final class TimingConfigFactory implements dagger.internal.Factory<TimingConfig> {
  private final javax.inject.Provider<BuildFlagsProvider> provider;

  public TimingConfigFactory(javax.inject.Provider<BuildFlagsProvider> provider) {
    this.provider = provider;
  }

  public TimingConfig get() {
    return newInstance(provider.get());
  }

  public static TimingConfigFactory create(javax.inject.Provider<BuildFlagsProvider> provider) {
    return new TimingConfigFactory(provider);
  }

  public static TimingConfig newInstance(BuildFlagsProvider buildProvider) {
    return new TimingConfig(buildProvider);
  }
}
