/*
 * Builds PhoneUsageMonitors through Dagger provider wiring. It holds one Provider for each of the
 * seven monitor dependencies. get() pulls a value from each provider and passes them to the static
 * createMonitors, which calls the PhoneUsageMonitors constructor. create() is a static way to wrap
 * the seven providers in a new factory. Nothing is cached here, so whether repeated get() calls
 * share monitor instances depends only on what the providers return.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring;

import com.quanoto.rpm.monitoring.sources.LightSource;
import com.quanoto.rpm.studyphoneusagetracker.usage.UsageEventSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger's Factory is itself a Provider, so this can be injected wherever a Provider of
 * PhoneUsageMonitors is needed.
 */
public final class PhoneUsageMonitorsFactory implements Factory<PhoneUsageMonitors> {
  private final Provider<AccelerometerMonitor> accelerometerMonitorProvider;

  private final Provider<AccelerometerSummaryMonitor> summaryMonitorProvider;

  private final Provider<LightSource> lightSourceProvider;

  private final Provider<SensorDataNormalizer> sensorDataNormalizerProvider;

  private final Provider<ScreenStateMonitor> screenStateMonitorProvider;

  private final Provider<ConnectivityStateMonitor> connectivityStateMonitorProvider;

  private final Provider<UsageEventSource> usageEventSourceProvider;

  /**
   * Stores the providers only, and no dependency is resolved until get() runs.
   */
  public PhoneUsageMonitorsFactory(
      Provider<AccelerometerMonitor> accelerometerMonitorProvider,
      Provider<AccelerometerSummaryMonitor> summaryMonitorProvider,
      Provider<LightSource> lightSourceProvider,
      Provider<SensorDataNormalizer> sensorDataNormalizerProvider,
      Provider<ScreenStateMonitor> screenStateMonitorProvider,
      Provider<ConnectivityStateMonitor> connectivityStateMonitorProvider,
      Provider<UsageEventSource> usageEventSourceProvider) {
    this.accelerometerMonitorProvider = accelerometerMonitorProvider;
    this.summaryMonitorProvider = summaryMonitorProvider;
    this.lightSourceProvider = lightSourceProvider;
    this.sensorDataNormalizerProvider = sensorDataNormalizerProvider;
    this.screenStateMonitorProvider = screenStateMonitorProvider;
    this.connectivityStateMonitorProvider = connectivityStateMonitorProvider;
    this.usageEventSourceProvider = usageEventSourceProvider;
  }

  @Override
  public PhoneUsageMonitors get() {
    // Every call asks each provider again and builds a new PhoneUsageMonitors, so two calls give
    // two distinct collections, each mapping its sources anew.
    return createMonitors(
        accelerometerMonitorProvider.get(),
        summaryMonitorProvider.get(),
        lightSourceProvider.get(),
        sensorDataNormalizerProvider.get(),
        screenStateMonitorProvider.get(),
        connectivityStateMonitorProvider.get(),
        usageEventSourceProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same seven providers in the same order.
   */
  public static PhoneUsageMonitorsFactory create(
      Provider<AccelerometerMonitor> accelerometerMonitorProvider,
      Provider<AccelerometerSummaryMonitor> summaryMonitorProvider,
      Provider<LightSource> lightSourceProvider,
      Provider<SensorDataNormalizer> sensorDataNormalizerProvider,
      Provider<ScreenStateMonitor> screenStateMonitorProvider,
      Provider<ConnectivityStateMonitor> connectivityStateMonitorProvider,
      Provider<UsageEventSource> usageEventSourceProvider) {
    return new PhoneUsageMonitorsFactory(
        accelerometerMonitorProvider,
        summaryMonitorProvider,
        lightSourceProvider,
        sensorDataNormalizerProvider,
        screenStateMonitorProvider,
        connectivityStateMonitorProvider,
        usageEventSourceProvider);
  }

  /**
   * Builds the collection directly from ready monitors without any providers. get() routes through
   * here, so both paths construct the collection the same way.
   */
  public static PhoneUsageMonitors createMonitors(
      AccelerometerMonitor accelerometerMonitor,
      AccelerometerSummaryMonitor summaryMonitor,
      LightSource lightSource,
      SensorDataNormalizer sensorDataNormalizer,
      ScreenStateMonitor screenStateMonitor,
      ConnectivityStateMonitor connectivityStateMonitor,
      UsageEventSource usageEventSource) {
    return new PhoneUsageMonitors(
        accelerometerMonitor,
        summaryMonitor,
        lightSource,
        sensorDataNormalizer,
        screenStateMonitor,
        connectivityStateMonitor,
        usageEventSource);
  }
}
