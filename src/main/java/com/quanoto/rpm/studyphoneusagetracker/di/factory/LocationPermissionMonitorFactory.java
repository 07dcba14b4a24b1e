/*
 * Builds a LocationPermissionMonitor from a PermissionChecker, an Observable of SnapshotEvent and
 * a LocationStarter, each fetched from its provider when get() runs. get() goes through the static
 * proxyProvideCallMonitor, which calls MonitoringModule.provideSensorMonitor. These method names
 * differ from the type they return, so trace this binding by its return type. The monitoring
 * package type is written fully qualified throughout rather than imported.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.location.LocationStarter;
import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotEvent;
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Observable;
import javax.inject.Provider;

/**
 * Supplies LocationPermissionMonitor by delegating to provideSensorMonitor. The module method runs
 * again on every get().
 */
public final class LocationPermissionMonitorFactory implements Factory<com.quanoto.rpm.studyphoneusagetracker.monitoring.LocationPermissionMonitor> {
  private final MonitoringModule module;

  /**
   * Yields the PermissionChecker, the first argument to provideSensorMonitor.
   */
  private final Provider<PermissionChecker> settingsProvider;

  /**
   * Yields the SnapshotEvent stream passed as the second argument. A new get() asks for it again
   * rather than reusing an earlier one.
   */
  private final Provider<Observable<SnapshotEvent>> eventsProvider;

  /**
   * Typed LocationStarter despite its name. It is passed last to provideSensorMonitor.
   */
  private final Provider<LocationStarter> networkProvider;

  public LocationPermissionMonitorFactory(
      MonitoringModule module,
      Provider<PermissionChecker> settingsProvider,
      Provider<Observable<SnapshotEvent>> eventsProvider,
      Provider<LocationStarter> networkProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.eventsProvider = eventsProvider;
    this.networkProvider = networkProvider;
  }

  @Override
  public com.quanoto.rpm.studyphoneusagetracker.monitoring.LocationPermissionMonitor get() {
    // Argument order must stay settings, events, network to match proxyProvideCallMonitor and
    // provideSensorMonitor.
    return proxyProvideCallMonitor(module, settingsProvider.get(), eventsProvider.get(), networkProvider.get());
  }

  public static LocationPermissionMonitorFactory create(
      MonitoringModule module,
      Provider<PermissionChecker> settingsProvider,
      Provider<Observable<SnapshotEvent>> eventsProvider,
      Provider<LocationStarter> networkProvider) {
    // Forwards its arguments unchanged, so create() and the constructor share the same parameter
    // order.
    return new LocationPermissionMonitorFactory(module, settingsProvider, eventsProvider, networkProvider);
  }

  public static com.quanoto.rpm.studyphoneusagetracker.monitoring.LocationPermissionMonitor proxyProvideCallMonitor(
      MonitoringModule instance,
      PermissionChecker settings,
      Observable<SnapshotEvent> events,
      LocationStarter network) {
    // Throws NullPointerException with this message if provideSensorMonitor returns null.
    return Preconditions.checkNotNull(instance.provideSensorMonitor(settings, events, network), "Cannot return null from a non-@Nullable @Provides method");
  }
}
