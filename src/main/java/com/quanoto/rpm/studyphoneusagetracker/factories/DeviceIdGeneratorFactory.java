package com.quanoto.rpm.studyphoneusagetracker.factories;

import dagger.internal.Factory;

public final class DeviceIdGeneratorFactory implements Factory<DeviceIdGenerator> {
  @Override
  public DeviceIdGenerator get() {
    return provideTracker();
  }

  public static DeviceIdGeneratorFactory create() {
    // Holds one shared factory, created lazily on the first create() call; JVM class
    // initialisation makes that first access thread-safe.
    return DeviceIdGeneratorFactory.InstanceHolder.INSTANCE;
  }

  /**
   * The factory is shared, but each call still builds a new DeviceIdGenerator.
   */
  public static DeviceIdGenerator provideTracker() {
    return new DeviceIdGenerator();
  }

  private static final class InstanceHolder {
    private static final DeviceIdGeneratorFactory INSTANCE = new DeviceIdGeneratorFactory();
  }
}
