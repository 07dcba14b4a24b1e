package com.quanoto.rpm.studyphoneusagetracker.audio.providers;

/**
 * Nothing is cached here. Each get() or d() call wraps the current BuildFlagsProvider in a new
 * DebugRecordingFrequency.
 */
public final class AudioDetectorFactory implements a.a.b_2 {
  private final javax.a.a_2<BuildFlagsProvider> provider;

  public AudioDetectorFactory(javax.a.a_2<BuildFlagsProvider> provider) {
    this.provider = provider;
  }

  @Override
  public Object d() {
    return get();
  }

  public DebugRecordingFrequency get() {
    return newInstance(provider.d());
  }

  public static AudioDetectorFactory create(javax.a.a_2<BuildFlagsProvider> provider) {
    return new AudioDetectorFactory(provider);
  }

  public static DebugRecordingFrequency newInstance(BuildFlagsProvider buildProvider) {
    return new DebugRecordingFrequency(buildProvider);
  }
}
