/*
 * Builds a BluetoothStateReceiver through ServiceModule2 and hands it the Bluetooth-enabled
 * subject taken from the injected provider. This factory keeps no instance. The receiver shares
 * its subject with other readers only if that provider returns the same subject each time.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.receiver.BluetoothStateReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.subjects.BehaviorSubject;
import javax.inject.Provider;

public final class BluetoothReceiverFactory implements Factory<BluetoothStateReceiver> {
  private final ServiceModule2 module;

  private final Provider<BehaviorSubject<Boolean>> bluetoothEnabledProvider;

  public BluetoothReceiverFactory(
      ServiceModule2 module,
      Provider<BehaviorSubject<Boolean>> bluetoothEnabledProvider) {
    this.module = module;
    this.bluetoothEnabledProvider = bluetoothEnabledProvider;
  }

  @Override
  public BluetoothStateReceiver get() {
    // The provider is read on every get(), before the module is called, so each new receiver gets
    // whatever subject the provider yields at that moment.
    return provideBluetoothReceiver(module, bluetoothEnabledProvider.get());
  }

  public static BluetoothReceiverFactory create(ServiceModule2 module,
                                                Provider<BehaviorSubject<Boolean>> bluetoothEnabledProvider) {
    return new BluetoothReceiverFactory(module, bluetoothEnabledProvider);
  }

  public static BluetoothStateReceiver provideBluetoothReceiver(
      ServiceModule2 instance,
      BehaviorSubject<Boolean> bluetoothEnabled) {
    return Preconditions.checkNotNull(
        instance.createBluetoothReceiver(bluetoothEnabled),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
