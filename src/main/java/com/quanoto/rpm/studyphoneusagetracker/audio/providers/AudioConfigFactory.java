package com.quanoto.rpm.studyphoneusagetracker.audio.providers;

/**
 * Each get() or d() call builds a new TimingConfig from the BuildFlagsProvider the provider
 * returns at that moment.
 */
public final class AudioConfigFactory implements a.a.b_2 {
  private final javax.a.a_2<BuildFlagsProvider> provider;

  public AudioConfigFactory(javax.a.a_2<BuildFlagsProvider> provider) {
    this.provider = provider;
  }

  @Override
  public Object d() {
    return get();
  }

  public TimingConfig get() {
    return newInstance(provider.d());
  }

  public static AudioConfigFactory create(javax.a.a_2<BuildFlagsProvider> provider) {
    return new AudioConfigFactory(provider);
  }

  public static TimingConfig newInstance(BuildFlagsProvider buildProvider) {
    return new TimingConfig(buildProvider);
  }
}
