package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.location.LocationStarter;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.LocationMonitor;
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() resolves scanMonitorProvider before trackingConfigProvider. A LocationStarter
 * therefore always has its LocationMonitor ready, and whether that monitor is shared depends on
 * how that provider is bound.
 */
public final class LocationStarterFactory implements Factory<LocationStarter> {
  private final MonitoringModule module;

  private final Provider<LocationMonitor> scanMonitorProvider;

  private final Provider<PermissionChecker> trackingConfigProvider;

  public LocationStarterFactory(
      MonitoringModule module,
      Provider<LocationMonitor> scanMonitorProvider,
      Provider<PermissionChecker> trackingConfigProvider) {
    this.module = module;
    this.scanMonitorProvider = scanMonitorProvider;
    this.trackingConfigProvider = trackingConfigProvider;
  }

  @Override
  public LocationStarter get() {
    return provideReportBuilder(module, scanMonitorProvider.get(), trackingConfigProvider.get());
  }

  public static LocationStarterFactory create(
      MonitoringModule module,
      Provider<LocationMonitor> scanMonitorProvider,
      Provider<PermissionChecker> trackingConfigProvider) {
    return new LocationStarterFactory(module, scanMonitorProvider, trackingConfigProvider);
  }

  /**
   * A null from the module is thrown as NullPointerException rather than returned.
   */
  public static LocationStarter provideReportBuilder(MonitoringModule instance,
      LocationMonitor scanMonitor, PermissionChecker configHelper) {
    return Preconditions.checkNotNull(instance.provideReportBuilder(scanMonitor, configHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
