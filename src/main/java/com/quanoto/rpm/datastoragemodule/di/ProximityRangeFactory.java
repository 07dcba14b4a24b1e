package com.quanoto.rpm.datastoragemodule.di;

import android.hardware.SensorManager;

/**
 * The float range is boxed to Float for get and unboxed again by StorageManagerFactory.
 */
public final class ProximityRangeFactory implements a.a.b_2 {
  private final DataStorageModule module;
  private final javax.a.a_2<SensorManager> sensorManagerProvider;

  @Override
  public Object d() {
    return get();
  }

  public ProximityRangeFactory(DataStorageModule module, javax.a.a_2<SensorManager> sensorManagerProvider) {
    this.module = module;
    this.sensorManagerProvider = sensorManagerProvider;
  }

  public Float get() {
    return provideProximityRange(module, sensorManagerProvider.d());
  }

  public static ProximityRangeFactory create(DataStorageModule module, javax.a.a_2<SensorManager> sensorManagerProvider) {
    return new ProximityRangeFactory(module, sensorManagerProvider);
  }

  /**
   * 0 when the device has no proximity sensor.
   */
  public static float provideProximityRange(DataStorageModule instance, SensorManager sensorManager) {
    return instance.getProximityRange(sensorManager);
  }
}
