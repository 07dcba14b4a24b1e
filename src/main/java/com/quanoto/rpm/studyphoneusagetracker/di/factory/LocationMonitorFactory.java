/*
 * Builds a LocationMonitor from a PermissionChecker, a GeoPoint and an Observable of
 * SnapshotEvent. All three are fetched from providers on each get() and passed in that order to
 * MonitoringModule.provideScanMonitor. create() and the constructor take the same four arguments.
 * The static provideScanMonitor can build a monitor from objects already in hand.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.datastoragemodule.api.geo.point.GeoPoint;
import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotEvent;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.LocationMonitor;
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Observable;
import javax.inject.Provider;

/**
 * The LocationMonitor it yields always uses the 60000 ms interval and the 104 fixed in
 * MonitoringModule. Only the permission checker, GeoPoint and snapshot stream come from providers.
 */
public final class LocationMonitorFactory implements Factory<LocationMonitor> {
  private final MonitoringModule module;

  /**
   * Yields the PermissionChecker, the first argument of provideScanMonitor.
   */
  private final Provider<PermissionChecker> trackingConfigProvider;

  /**
   * Yields the GeoPoint passed as the store argument.
   */
  private final Provider<GeoPoint> storeProvider;

  /**
   * Yields the SnapshotEvent stream passed as the trigger argument. Whether successive monitors
   * get the same Observable depends on how this provider is bound.
   */
  private final Provider<Observable<SnapshotEvent>> eventProvider;

  public LocationMonitorFactory(
      MonitoringModule module,
      Provider<PermissionChecker> trackingConfigProvider,
      Provider<GeoPoint> storeProvider,
      Provider<Observable<SnapshotEvent>> eventProvider) {
    this.module = module;
    this.trackingConfigProvider = trackingConfigProvider;
    this.storeProvider = storeProvider;
    this.eventProvider = eventProvider;
  }

  @Override
  public LocationMonitor get() {
    // The three provider types differ, so putting these arguments in another order would not
    // compile.
    return provideScanMonitor(module, trackingConfigProvider.get(), storeProvider.get(), eventProvider.get());
  }

  public static LocationMonitorFactory create(
      MonitoringModule module,
      Provider<PermissionChecker> trackingConfigProvider,
      Provider<GeoPoint> storeProvider,
      Provider<Observable<SnapshotEvent>> eventProvider) {
    return new LocationMonitorFactory(module, trackingConfigProvider, storeProvider, eventProvider);
  }

  /**
   * Never returns null: a null from the module is thrown as NullPointerException with the message
   * below.
   */
  public static LocationMonitor provideScanMonitor(MonitoringModule instance,
      PermissionChecker configHelper, GeoPoint store, Observable<SnapshotEvent> trigger) {
    return Preconditions.checkNotNull(instance.provideScanMonitor(configHelper, store, trigger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
