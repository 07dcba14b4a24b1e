package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.appconfig.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() returns a fresh AppConfig; no instance is kept here.
 */
public final class StatsOptionsFactory implements Factory<AppConfig> {
  private final AppModule module;

  public StatsOptionsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppConfig get() {
    return provideStatsOptions(module);
  }

  public static StatsOptionsFactory create(AppModule module) {
    return new StatsOptionsFactory(module);
  }

  /**
   * A null from createStatsOptions becomes a NullPointerException.
   */
  public static AppConfig provideStatsOptions(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.createStatsOptions(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
