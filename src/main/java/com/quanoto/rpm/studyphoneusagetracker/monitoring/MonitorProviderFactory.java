package com.quanoto.rpm.studyphoneusagetracker.monitoring;

/**
 * create() always returns one shared factory, built lazily by the holder class. get() still
 * returns a new StaggeredStartTimers on each call.
 */
public final class MonitorProviderFactory implements dagger.internal.Factory<StaggeredStartTimers> {

  @Override
  public StaggeredStartTimers get() {
    return createMonitor();
  }

  public static MonitorProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StaggeredStartTimers createMonitor() {
    return new StaggeredStartTimers();
  }

  private static final class InstanceHolder {
    private static final MonitorProviderFactory INSTANCE = new MonitorProviderFactory();
  }
}
