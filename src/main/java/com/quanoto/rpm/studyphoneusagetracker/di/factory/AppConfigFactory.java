package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.appconfig.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() returns a fresh AppConfig; no instance is kept here.
 */
public final class AppConfigFactory implements Factory<AppConfig> {
  private final AppModule module;

  public AppConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppConfig get() {
    return provideStatsOptions(module);
  }

  public static AppConfigFactory create(AppModule module) {
    return new AppConfigFactory(module);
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
