package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.j.a_2;

/**
 * Supplies the Bluetooth enabled-state value. Each get() re-reads the adapter through
 * createBluetoothEnabledState, and on a device without an adapter it starts from false.
 */
public final class BluetoothEnabledFactory implements Factory<a_2<Boolean>> {
  private final ServiceModule2 module;

  public BluetoothEnabledFactory(ServiceModule2 module) {
    this.module = module;
  }

  @Override
  public a_2<Boolean> get() {
    return provideBluetoothEnabled(module);
  }

  public static BluetoothEnabledFactory create(ServiceModule2 module) {
    return new BluetoothEnabledFactory(module);
  }

  public static a_2<Boolean> provideBluetoothEnabled(ServiceModule2 instance) {
    return Preconditions.checkNotNull(
        instance.createBluetoothEnabledState(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
