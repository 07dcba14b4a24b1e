package com.quanoto.rpm.studyphoneusagetracker.audio.singletons;

/**
 * getInstance() always returns one shared factory, but every get() builds a new IirFilter.
 */
public final class AudioSingletonFactory implements dagger.internal.Factory<IirFilter> {
  public IirFilter get() {
    return createInstance();
  }

  public static AudioSingletonFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static IirFilter createInstance() {
    return new IirFilter();
  }

  private static final class InstanceHolder {
    private static final AudioSingletonFactory INSTANCE = new AudioSingletonFactory();
  }
}
