/*
 * Supplies the proximity sensor range as a Float by asking the module, using a SensorManager taken
 * from the provider on each get. The static method returns a primitive float, so get boxes it and
 * the value is never null. A device without the sensor yields 0.
 */
package com.quanoto.rpm.datastoragemodule.di;

import android.hardware.SensorManager;

public final class ProximityRangeFactory implements dagger.internal.Factory<Float> {
  private final DataStorageModule module;
  private final javax.inject.Provider<SensorManager> sensorManagerProvider;

  public ProximityRangeFactory(DataStorageModule module, javax.inject.Provider<SensorManager> sensorManagerProvider) {
    this.module = module;
    this.sensorManagerProvider = sensorManagerProvider;
  }

  public Float get() {
    return provideProximityRange(module, sensorManagerProvider.get());
  }

  public static ProximityRangeFactory create(DataStorageModule module, javax.inject.Provider<SensorManager> sensorManagerProvider) {
    return new ProximityRangeFactory(module, sensorManagerProvider);
  }

  public static float provideProximityRange(DataStorageModule instance, SensorManager sensorManager) {
    return instance.getProximityRange(sensorManager);
  }
}
