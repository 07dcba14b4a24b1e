package com.quanoto.rpm.studyphoneusagetracker.monitoring;

import com.quanoto.rpm.monitoring.sources.WifiConnectionSource;
import com.quanoto.rpm.monitoring.sources.WifiScanSource;

/**
 * Each get() builds a new MonitoringSet from fresh provider values. d() returns the same result
 * typed as Object.
 */
public final class MonitoringSetFactory implements a.a.b_2 {
  private final javax.a.a_2<BluetoothScanMonitor> bluetoothScanMonitorProvider;

  /**
   * Provider names are the MonitoringSet field names, not the source types.
   * activationMonitorProvider supplies WifiScanSource, sensorMonitorProvider WifiConnectionSource,
   * locationMonitorProvider TimeZoneMonitor, pauseMonitorProvider LocationMonitor and
   * audioMonitorProvider TimeSyncMonitor.
   */
  private final javax.a.a_2<WifiScanSource> activationMonitorProvider;

  private final javax.a.a_2<WifiConnectionSource> sensorMonitorProvider;

  private final javax.a.a_2<TimeZoneMonitor> locationMonitorProvider;

  private final javax.a.a_2<LocationMonitor> pauseMonitorProvider;

  private final javax.a.a_2<TimeSyncMonitor> audioMonitorProvider;

  public MonitoringSetFactory(
      javax.a.a_2<BluetoothScanMonitor> bluetoothScanMonitorProvider,
      javax.a.a_2<WifiScanSource> activationMonitorProvider,
      javax.a.a_2<WifiConnectionSource> sensorMonitorProvider,
      javax.a.a_2<TimeZoneMonitor> locationMonitorProvider,
      javax.a.a_2<LocationMonitor> pauseMonitorProvider,
      javax.a.a_2<TimeSyncMonitor> audioMonitorProvider) {
    this.bluetoothScanMonitorProvider = bluetoothScanMonitorProvider;
    this.activationMonitorProvider = activationMonitorProvider;
    this.sensorMonitorProvider = sensorMonitorProvider;
    this.locationMonitorProvider = locationMonitorProvider;
    this.pauseMonitorProvider = pauseMonitorProvider;
    this.audioMonitorProvider = audioMonitorProvider;
  }

  @Override
  public Object d() {
    return get();
  }

  /**
   * Argument order follows the MonitoringSet constructor. Each type is distinct, so a swap will
   * not compile.
   */
  public MonitoringSet get() {
    return newInstance(
        bluetoothScanMonitorProvider.d(),
        activationMonitorProvider.d(),
        sensorMonitorProvider.d(),
        locationMonitorProvider.d(),
        pauseMonitorProvider.d(),
        audioMonitorProvider.d());
  }

  public static MonitoringSetFactory create(
      javax.a.a_2<BluetoothScanMonitor> bluetoothScanMonitorProvider,
      javax.a.a_2<WifiScanSource> activationMonitorProvider,
      javax.a.a_2<WifiConnectionSource> sensorMonitorProvider,
      javax.a.a_2<TimeZoneMonitor> locationMonitorProvider,
      javax.a.a_2<LocationMonitor> pauseMonitorProvider,
      javax.a.a_2<TimeSyncMonitor> audioMonitorProvider) {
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
