/*
 * Resolves the system WifiManager for injection by passing the provided Context to
 * ServiceModule2.createWifiManager.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Context;
import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WifiManagerFactory implements Factory<WifiManager> {
  private final ServiceModule2 module;

  private final Provider<Context> contextProvider;

  public WifiManagerFactory(
      ServiceModule2 module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WifiManager get() {
    return provideWifiManager(module, contextProvider.get());
  }

  public static WifiManagerFactory create(ServiceModule2 module,
                                          Provider<Context> contextProvider) {
    return new WifiManagerFactory(module, contextProvider);
  }

  public static WifiManager provideWifiManager(
      ServiceModule2 instance,
      Context context) {
    // getSystemService can yield null on hardware without Wi-Fi. checkNotNull then throws a
    // NullPointerException with this message, so injection fails here instead of handing null to
    // WifiEnabledFactory and the code after it.
    return Preconditions.checkNotNull(
        instance.createWifiManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
