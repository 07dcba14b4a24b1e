/*
 * Supplies a LightSource by calling MonitoringModule.provideDebouncer with no arguments, through
 * the static provideDebouncer, which turns a null result into a NullPointerException.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.monitoring.sources.LightSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Has no dependencies. Each get() returns a new ThrottledSensorMonitor built with 200, typed as
 * LightSource.
 */
public final class LightSourceFactory implements Factory<LightSource> {
  private final MonitoringModule module;

  public LightSourceFactory(MonitoringModule module) {
    this.module = module;
  }

  @Override
  public LightSource get() {
    return provideDebouncer(module);
  }

  public static LightSourceFactory create(MonitoringModule module) {
    return new LightSourceFactory(module);
  }

  public static LightSource provideDebouncer(MonitoringModule instance) {
    // The module is the only input, so get() needs no other binding to be ready first.
    return Preconditions.checkNotNull(instance.provideDebouncer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
