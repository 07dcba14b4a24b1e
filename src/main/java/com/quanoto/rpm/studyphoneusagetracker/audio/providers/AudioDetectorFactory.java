package com.quanoto.rpm.studyphoneusagetracker.audio.providers;

/**
 * Nothing is cached here. Each get() or d() call wraps the current BuildFlagsProvider in a new
 * DebugRecordingFrequency.
 */
public final class AudioDetectorFactory implements dagger.internal.Factory<DebugRecordingFrequency> {
  private final javax.inject.Provider<BuildFlagsProvider> provider;

  public AudioDetectorFactory(javax.inject.Provider<BuildFlagsProvider> provider) {
    this.provider = provider;
  }

  public DebugRecordingFrequency get() {
    return newInstance(provider.get());
  }

  public static AudioDetectorFactory create(javax.inject.Provider<BuildFlagsProvider> provider) {
    return new AudioDetectorFactory(provider);
  }

  public static DebugRecordingFrequency newInstance(BuildFlagsProvider buildProvider) {
    return new DebugRecordingFrequency(buildProvider);
  }
}
