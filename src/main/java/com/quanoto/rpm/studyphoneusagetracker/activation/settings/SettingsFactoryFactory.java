package com.quanoto.rpm.studyphoneusagetracker.activation.settings;

import dagger.internal.Factory;

/**
 * One shared factory through getInstance, yet every get() returns a new SettingsFactory, never a
 * cached one.
 */
public final class SettingsFactoryFactory implements Factory<SettingsFactory> {
  @Override
  public SettingsFactory get() {
    return newInstance();
  }

  /**
   * Class initialization runs once, so only one INSTANCE ever exists.
   */
  private static final class SingletonHolder {
    private static final SettingsFactoryFactory INSTANCE = new SettingsFactoryFactory();
  }

  public SettingsFactory newInstance() {
    return createService();
  }

  public static SettingsFactoryFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static SettingsFactory createService() {
    return new SettingsFactory();
  }
}
