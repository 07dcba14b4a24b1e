/*
 * Builds a WifiStateReceiver through ServiceModule2 and hands it the Wi-Fi enabled subject from
 * the provider. This factory keeps no instance. The receiver shares its subject with other readers
 * only if the provider returns the same subject on every call.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.receiver.WifiStateReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.subjects.BehaviorSubject;
import javax.inject.Provider;

public final class WifiReceiverFactory implements Factory<WifiStateReceiver> {
  private final ServiceModule2 module;

  private final Provider<BehaviorSubject<Boolean>> wifiEnabledProvider;

  public WifiReceiverFactory(
      ServiceModule2 module,
      Provider<BehaviorSubject<Boolean>> wifiEnabledProvider) {
    this.module = module;
    this.wifiEnabledProvider = wifiEnabledProvider;
  }

  @Override
  public WifiStateReceiver get() {
    // The subject is fetched before the module call. A null receiver becomes a
    // NullPointerException rather than an injected null.
    return provideWifiReceiver(module, wifiEnabledProvider.get());
  }

  public static WifiReceiverFactory create(ServiceModule2 module,
                                           Provider<BehaviorSubject<Boolean>> wifiEnabledProvider) {
    return new WifiReceiverFactory(module, wifiEnabledProvider);
  }

  public static WifiStateReceiver provideWifiReceiver(
      ServiceModule2 instance,
      BehaviorSubject<Boolean> wifiEnabled) {
    return Preconditions.checkNotNull(
        instance.createWifiReceiver(wifiEnabled),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
