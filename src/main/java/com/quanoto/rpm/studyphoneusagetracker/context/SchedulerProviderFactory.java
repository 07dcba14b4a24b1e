package com.quanoto.rpm.studyphoneusagetracker.context;

import dagger.internal.Factory;

/**
 * getInstance() always returns one shared factory, but every get() builds a new SchedulerProvider.
 */
public final class SchedulerProviderFactory implements Factory<SchedulerProvider> {
  @Override
  public SchedulerProvider get() {
    return createInstance();
  }

  public static SchedulerProviderFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static SchedulerProvider createInstance() {
    return new SchedulerProvider();
  }

  private static final class InstanceHolder {
    private static final SchedulerProviderFactory INSTANCE = new SchedulerProviderFactory();
  }
}
