package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.monitoring.sources.WifiScanSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies WifiScanSource from provideScanTimer. The Integer argument comes from the Integer
 * binding, looked up again on every get().
 */
public final class WifiScanSourceFactory implements Factory<WifiScanSource> {
  private final MonitoringModule module;

  private final Provider<Integer> integerProvider;

  public WifiScanSourceFactory(
      MonitoringModule module,
      Provider<Integer> integerProvider) {
    this.module = module;
    this.integerProvider = integerProvider;
  }

  @Override
  public WifiScanSource get() {
    return proxyProvideMonitoringCounter(module, integerProvider.get());
  }

  public static WifiScanSourceFactory create(
      MonitoringModule module,
      Provider<Integer> integerProvider) {
    return new WifiScanSourceFactory(module, integerProvider);
  }

  public static WifiScanSource proxyProvideMonitoringCounter(
      MonitoringModule instance, Integer integer) {
    // A null from provideScanTimer becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideScanTimer(integer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
