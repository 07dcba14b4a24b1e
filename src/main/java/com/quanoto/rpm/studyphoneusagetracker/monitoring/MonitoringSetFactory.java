package com.quanoto.rpm.studyphoneusagetracker.monitoring;

import com.quanoto.rpm.monitoring.sources.WifiConnectionSource;
import com.quanoto.rpm.monitoring.sources.WifiScanSource;

/**
 * Each get() builds a new MonitoringSet from fresh provider values.
 */
public final class MonitoringSetFactory implements dagger.internal.Factory<MonitoringSet> {
  private final javax.inject.Provider<BluetoothScanMonitor> bluetoothScanMonitorProvider;

  /**
   * Provider names are the MonitoringSet field names, not the source types.
   * activationMonitorProvider supplies WifiScanSource, sensorMonitorProvider WifiConnectionSource,
   * locationMonitorProvider TimeZoneMonitor, pauseMonitorProvider LocationMonitor and
   * audioMonitorProvider TimeSyncMonitor.
   */
  private final javax.inject.Provider<WifiScanSource> activationMonitorProvider;

  private final javax.inject.Provider<WifiConnectionSource> sensorMonitorProvider;

  private final javax.inject.Provider<TimeZoneMonitor> locationMonitorProvider;

  private final javax.inject.Provider<LocationMonitor> pauseMonitorProvider;

  private final javax.inject.Provider<TimeSyncMonitor> audioMonitorProvider;

  public MonitoringSetFactory(
      javax.inject.Provider<BluetoothScanMonitor> bluetoothScanMonitorProvider,
      javax.inject.Provider<WifiScanSource> activationMonitorProvider,
      javax.inject.Provider<WifiConnectionSource> sensorMonitorProvider,
      javax.inject.Provider<TimeZoneMonitor> locationMonitorProvider,
      javax.inject.Provider<LocationMonitor> pauseMonitorProvider,
      javax.inject.Provider<TimeSyncMonitor> audioMonitorProvider) {
    this.bluetoothScanMonitorProvider = bluetoothScanMonitorProvider;
    this.activationMonitorProvider = activationMonitorProvider;
    this.sensorMonitorProvider = sensorMonitorProvider;
    this.locationMonitorProvider = locationMonitorProvider;
    this.pauseMonitorProvider = pauseMonitorProvider;
    this.audioMonitorProvider = audioMonitorProvider;
  }


  /**
   * Argument order follows the MonitoringSet constructor. Each type is distinct, so a swap will
   * not compile.
   */
  @Override
  public MonitoringSet get() {
    return newInstance(
        bluetoothScanMonitorProvider.get(),
        activationMonitorProvider.get(),
        sensorMonitorProvider.get(),
        locationMonitorProvider.get(),
        pauseMonitorProvider.get(),
        audioMonitorProvider.get());
  }

  public static MonitoringSetFactory create(
      javax.inject.Provider<BluetoothScanMonitor> bluetoothScanMonitorProvider,
      javax.inject.Provider<WifiScanSource> activationMonitorProvider,
      javax.inject.Provider<WifiConnectionSource> sensorMonitorProvider,
      javax.inject.Provider<TimeZoneMonitor> locationMonitorProvider,
      javax.inject.Provider<LocationMonitor> pauseMonitorProvider,
      javax.inject.Provider<TimeSyncMonitor> audioMonitorProvider) {
    return new MonitoringSetFactory(
        bluetoothScanMonitorProvider,
        activationMonitorProvider,
        sensorMonitorProvider,
        locationMonitorProvider,
        pauseMonitorProvider,
        audioMonitorProvider);
  }

  /** Proxies {@link MonitoringSet#MonitoringSet(BluetoothScanMonitor, WifiScanSource, WifiConnectionSource, TimeZoneMonitor, LocationMonitor, TimeSyncMonitor)}. */
  public static MonitoringSet newInstance(
      BluetoothScanMonitor bluetoothScanMonitor,
      WifiScanSource wifiScanSource,
      WifiConnectionSource wifiConnectionSource,
      TimeZoneMonitor timeZoneMonitor,
      LocationMonitor locationMonitor,
      TimeSyncMonitor timeSyncMonitor) {
    return new MonitoringSet(
        bluetoothScanMonitor,
        wifiScanSource,
        wifiConnectionSource,
        timeZoneMonitor,
        locationMonitor,
        timeSyncMonitor);
  }
}
