package com.quanoto.rpm.studyphoneusagetracker.factories;

public final class TrackerFactory implements a.a.b_2 {
  private final javax.a.a_2<DeviceIdRepository.DeviceIdPreferences> providerProvider;

  public TrackerFactory(javax.a.a_2<DeviceIdRepository.DeviceIdPreferences> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public Object d() {
    return get();
  }

  /**
   * Reads the preferences provider on every call and builds a fresh repository; nothing is cached
   * here.
   */
  public DeviceIdRepository get() {
    return provideTracker(providerProvider.d());
  }

  /**
   * Returns a new factory on each call, unlike SingletonFactory.
   */
  public static TrackerFactory create(javax.a.a_2<DeviceIdRepository.DeviceIdPreferences> providerProvider) {
    return new TrackerFactory(providerProvider);
  }

  public static DeviceIdRepository provideTracker(DeviceIdRepository.DeviceIdPreferences provider) {
    return new DeviceIdRepository(provider);
  }
}
