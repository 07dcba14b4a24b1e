package com.quanoto.rpm.studyphoneusagetracker.audio.singletons;

/**
 * getInstance() always returns one shared factory, but every get() builds a new IirFilter.
 */
public final class IirFilterFactory implements dagger.internal.Factory<IirFilter> {
  public IirFilter get() {
    return createInstance();
  }

  public static IirFilterFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static IirFilter createInstance() {
    return new IirFilter();
  }

  private static final class InstanceHolder {
    private static final IirFilterFactory INSTANCE = new IirFilterFactory();
  }
}
