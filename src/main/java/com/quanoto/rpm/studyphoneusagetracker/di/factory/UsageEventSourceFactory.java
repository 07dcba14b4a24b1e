package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotEvent;
import com.quanoto.rpm.studyphoneusagetracker.usage.UsageEventSource;
import com.quanoto.rpm.studyphoneusagetracker.usage.UsageMonitor;
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Observable;
import javax.inject.Provider;

/**
 * Yields a new UsageEventSource on each get(). The three providers are resolved in the order
 * sensorSource, trackingConfig, snapshot stream, which matches the module's parameter order.
 */
public final class UsageEventSourceFactory implements Factory<UsageEventSource> {
  private final MonitoringModule module;

  private final Provider<UsageMonitor> sensorSourceProvider;

  private final Provider<PermissionChecker> trackingConfigProvider;

  private final Provider<Observable<SnapshotEvent>> sensorEventProvider;

  public UsageEventSourceFactory(
      MonitoringModule module,
      Provider<UsageMonitor> sensorSourceProvider,
      Provider<PermissionChecker> trackingConfigProvider,
      Provider<Observable<SnapshotEvent>> sensorEventProvider) {
    this.module = module;
    this.sensorSourceProvider = sensorSourceProvider;
    this.trackingConfigProvider = trackingConfigProvider;
    this.sensorEventProvider = sensorEventProvider;
  }

  @Override
  public UsageEventSource get() {
    return provideSensorCoordinator(
        module,
        sensorSourceProvider.get(),
        trackingConfigProvider.get(),
        sensorEventProvider.get());
  }

  public static UsageEventSourceFactory create(
      MonitoringModule module,
      Provider<UsageMonitor> sensorSourceProvider,
      Provider<PermissionChecker> trackingConfigProvider,
      Provider<Observable<SnapshotEvent>> sensorEventProvider) {
    return new UsageEventSourceFactory(
        module,
        sensorSourceProvider,
        trackingConfigProvider,
        sensorEventProvider);
  }

  /**
   * Use this when the three dependencies are already resolved. If the module returns null,
   * Preconditions throws NullPointerException with the message below instead of returning it.
   */
  public static UsageEventSource provideSensorCoordinator(MonitoringModule instance,
      UsageMonitor sensorSource, PermissionChecker trackingConfig,
      Observable<SnapshotEvent> trigger) {
    return Preconditions.checkNotNull(instance.provideSensorCoordinator(sensorSource, trackingConfig, trigger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
