/*
 * Supplies Dagger with a Bluetooth on/off subject by calling
 * ServiceModule2.createBluetoothEnabledState and rejecting a null result with a
 * NullPointerException.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.subjects.BehaviorSubject;

public final class BluetoothEnabledFactory implements Factory<BehaviorSubject<Boolean>> {
  private final ServiceModule2 module;

  public BluetoothEnabledFactory(ServiceModule2 module) {
    this.module = module;
  }

  @Override
  public BehaviorSubject<Boolean> get() {
    // Nothing is cached here, so each get() returns a new subject seeded with the adapter state at
    // the moment of the call.
    return provideBluetoothEnabled(module);
  }

  public static BluetoothEnabledFactory create(ServiceModule2 module) {
    return new BluetoothEnabledFactory(module);
  }

  public static BehaviorSubject<Boolean> provideBluetoothEnabled(ServiceModule2 instance) {
    return Preconditions.checkNotNull(
        instance.createBluetoothEnabledState(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
