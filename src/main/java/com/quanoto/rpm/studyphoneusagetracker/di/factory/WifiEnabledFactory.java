/*
 * Produces the Wi-Fi enabled subject: it takes a WifiManager from its provider and passes it to
 * ServiceModule2.createWifiEnabledState, which seeds the subject with the current Wi-Fi state.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.subjects.BehaviorSubject;
import javax.inject.Provider;

public final class WifiEnabledFactory implements Factory<BehaviorSubject<Boolean>> {
  private final ServiceModule2 module;

  private final Provider<WifiManager> wifiManagerProvider;

  public WifiEnabledFactory(
      ServiceModule2 module,
      Provider<WifiManager> wifiManagerProvider) {
    this.module = module;
    this.wifiManagerProvider = wifiManagerProvider;
  }

  @Override
  public BehaviorSubject<Boolean> get() {
    // The WifiManager is fetched on every call and nothing is cached. Two get() calls therefore
    // give two separate subjects, each seeded with the Wi-Fi state at its own call time.
    return provideWifiEnabled(module, wifiManagerProvider.get());
  }

  public static WifiEnabledFactory create(ServiceModule2 module,
                                          Provider<WifiManager> wifiManagerProvider) {
    return new WifiEnabledFactory(module, wifiManagerProvider);
  }

  public static BehaviorSubject<Boolean> provideWifiEnabled(
      ServiceModule2 instance, WifiManager wifiManager) {
    return Preconditions.checkNotNull(
        instance.createWifiEnabledState(wifiManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
