package com.quanoto.rpm.studyphoneusagetracker.monitoring;

/**
 * create() always returns one shared factory, built lazily by the holder class. get() still
 * returns a new StaggeredStartTimers on each call.
 */
public final class StaggeredStartTimersFactory implements dagger.internal.Factory<StaggeredStartTimers> {

  @Override
  public StaggeredStartTimers get() {
    return createMonitor();
  }

  public static StaggeredStartTimersFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StaggeredStartTimers createMonitor() {
    return new StaggeredStartTimers();
  }

  private static final class InstanceHolder {
    private static final StaggeredStartTimersFactory INSTANCE = new StaggeredStartTimersFactory();
  }
}
