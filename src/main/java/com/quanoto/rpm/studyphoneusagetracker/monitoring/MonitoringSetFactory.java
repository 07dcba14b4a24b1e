/*
 * Dependency-injection factory for MonitoringSet, holding one provider for each of the six
 * constructor arguments. get() asks every provider for a value in constructor order and builds a
 * new set through newInstance, so nothing is cached here. create() is the static way to build the
 * factory from the same six providers. newInstance can also be called directly with ready-made
 * monitors.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring;

import com.quanoto.rpm.monitoring.sources.WifiConnectionSource;
import com.quanoto.rpm.monitoring.sources.WifiScanSource;

/**
 * Each get() builds a new MonitoringSet from fresh provider values.
 */
public final class MonitoringSetFactory implements dagger.internal.Factory<MonitoringSet> {
  /**
   * Providers are stored at construction but not called, so no monitor is built until get() runs.
   */
  private final javax.inject.Provider<BluetoothScanMonitor> bluetoothScanMonitorProvider;

  private final javax.inject.Provider<WifiScanSource> wifiScanSourceProvider;

  private final javax.inject.Provider<WifiConnectionSource> wifiConnectionSourceProvider;

  private final javax.inject.Provider<TimeZoneMonitor> timeZoneMonitorProvider;

  private final javax.inject.Provider<LocationMonitor> locationMonitorProvider;

  private final javax.inject.Provider<TimeSyncMonitor> timeSyncMonitorProvider;

  public MonitoringSetFactory(
      javax.inject.Provider<BluetoothScanMonitor> bluetoothScanMonitorProvider,
      javax.inject.Provider<WifiScanSource> wifiScanSourceProvider,
      javax.inject.Provider<WifiConnectionSource> wifiConnectionSourceProvider,
      javax.inject.Provider<TimeZoneMonitor> timeZoneMonitorProvider,
      javax.inject.Provider<LocationMonitor> locationMonitorProvider,
      javax.inject.Provider<TimeSyncMonitor> timeSyncMonitorProvider) {
    this.bluetoothScanMonitorProvider = bluetoothScanMonitorProvider;
    this.wifiScanSourceProvider = wifiScanSourceProvider;
    this.wifiConnectionSourceProvider = wifiConnectionSourceProvider;
    this.timeZoneMonitorProvider = timeZoneMonitorProvider;
    this.locationMonitorProvider = locationMonitorProvider;
    this.timeSyncMonitorProvider = timeSyncMonitorProvider;
  }


  @Override
  public MonitoringSet get() {
    // Each get() returns a distinct MonitoringSet, and whether its monitors are shared between
    // sets depends on the providers passed in. Arguments follow the constructor's order:
    // Bluetooth, Wi-Fi scan, Wi-Fi connection, time zone, location, time sync.
    return newInstance(
        bluetoothScanMonitorProvider.get(),
        wifiScanSourceProvider.get(),
        wifiConnectionSourceProvider.get(),
        timeZoneMonitorProvider.get(),
        locationMonitorProvider.get(),
        timeSyncMonitorProvider.get());
  }

  public static MonitoringSetFactory create(
      javax.inject.Provider<BluetoothScanMonitor> bluetoothScanMonitorProvider,
      javax.inject.Provider<WifiScanSource> wifiScanSourceProvider,
      javax.inject.Provider<WifiConnectionSource> wifiConnectionSourceProvider,
      javax.inject.Provider<TimeZoneMonitor> timeZoneMonitorProvider,
      javax.inject.Provider<LocationMonitor> locationMonitorProvider,
      javax.inject.Provider<TimeSyncMonitor> timeSyncMonitorProvider) {
    return new MonitoringSetFactory(
        bluetoothScanMonitorProvider,
        wifiScanSourceProvider,
        wifiConnectionSourceProvider,
        timeZoneMonitorProvider,
        locationMonitorProvider,
        timeSyncMonitorProvider);
  }

  /** Proxies {@link MonitoringSet#MonitoringSet(BluetoothScanMonitor, WifiScanSource, WifiConnectionSource, TimeZoneMonitor, LocationMonitor, TimeSyncMonitor)}. */
  public static MonitoringSet newInstance(
      BluetoothScanMonitor bluetoothScanMonitor,
      WifiScanSource wifiScanSource,
      WifiConnectionSource wifiConnectionSource,
      TimeZoneMonitor timeZoneMonitor,
      LocationMonitor locationMonitor,
      TimeSyncMonitor timeSyncMonitor) {
    // This is a plain constructor call with no checks, so a null monitor fails as soon as
    // MonitoringSet calls map on it.
    return new MonitoringSet(
        bluetoothScanMonitor,
        wifiScanSource,
        wifiConnectionSource,
        timeZoneMonitor,
        locationMonitor,
        timeSyncMonitor);
  }
}
