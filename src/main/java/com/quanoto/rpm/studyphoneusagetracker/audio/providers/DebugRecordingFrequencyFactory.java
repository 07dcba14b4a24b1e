package com.quanoto.rpm.studyphoneusagetracker.audio.providers;

/**
 * Nothing is cached here. Each get() or d() call wraps the current BuildFlagsProvider in a new
 * DebugRecordingFrequency.
 */
public final class DebugRecordingFrequencyFactory implements dagger.internal.Factory<DebugRecordingFrequency> {
  private final javax.inject.Provider<BuildFlagsProvider> provider;

  public DebugRecordingFrequencyFactory(javax.inject.Provider<BuildFlagsProvider> provider) {
    this.provider = provider;
  }

  public DebugRecordingFrequency get() {
    return newInstance(provider.get());
  }

  public static DebugRecordingFrequencyFactory create(javax.inject.Provider<BuildFlagsProvider> provider) {
    return new DebugRecordingFrequencyFactory(provider);
  }

  public static DebugRecordingFrequency newInstance(BuildFlagsProvider buildProvider) {
    return new DebugRecordingFrequency(buildProvider);
  }
}
