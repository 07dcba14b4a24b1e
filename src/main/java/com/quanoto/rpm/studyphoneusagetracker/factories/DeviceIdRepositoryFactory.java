package com.quanoto.rpm.studyphoneusagetracker.factories;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeviceIdRepositoryFactory implements Factory<DeviceIdRepository> {
  private final Provider<DeviceIdRepository.DeviceIdPreferences> providerProvider;

  public DeviceIdRepositoryFactory(Provider<DeviceIdRepository.DeviceIdPreferences> providerProvider) {
    this.providerProvider = providerProvider;
  }

  /**
   * Reads the preferences provider on every call and builds a fresh repository; nothing is cached
   * here.
   */
  @Override
  public DeviceIdRepository get() {
    return provideTracker(providerProvider.get());
  }

  /**
   * Returns a new factory on each call, unlike DeviceIdGeneratorFactory.
   */
  public static DeviceIdRepositoryFactory create(Provider<DeviceIdRepository.DeviceIdPreferences> providerProvider) {
    return new DeviceIdRepositoryFactory(providerProvider);
  }

  public static DeviceIdRepository provideTracker(DeviceIdRepository.DeviceIdPreferences provider) {
    return new DeviceIdRepository(provider);
  }
}
