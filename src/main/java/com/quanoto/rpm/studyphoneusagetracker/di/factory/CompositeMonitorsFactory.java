package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.monitoring.ActivationMonitoringSet;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.CompositeMonitors;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.MonitoringSet;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.PhoneUsageMonitors;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.StudyMonitoringSet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the CompositeMonitors that combines four monitoring sets. Each get() resolves all four
 * from their providers again.
 */
public final class CompositeMonitorsFactory
    implements Factory<CompositeMonitors> {
  private final ServiceModule2 module;

  private final Provider<MonitoringSet> monitoringConfigProvider;

  private final Provider<PhoneUsageMonitors> monitoringStateProvider;

  private final Provider<StudyMonitoringSet> monitorProvider;

  private final Provider<ActivationMonitoringSet> monitoringListenerProvider;

  public CompositeMonitorsFactory(
      ServiceModule2 module,
      Provider<MonitoringSet> monitoringConfigProvider,
      Provider<PhoneUsageMonitors> monitoringStateProvider,
      Provider<StudyMonitoringSet> monitorProvider,
      Provider<ActivationMonitoringSet> monitoringListenerProvider) {
    this.module = module;
    this.monitoringConfigProvider = monitoringConfigProvider;
    this.monitoringStateProvider = monitoringStateProvider;
    this.monitorProvider = monitorProvider;
    this.monitoringListenerProvider = monitoringListenerProvider;
  }

  @Override
  public CompositeMonitors get() {
    // The sets are passed by position as MonitoringSet, PhoneUsageMonitors, StudyMonitoringSet,
    // ActivationMonitoringSet. The constructor, create and provideMonitoringService all keep this
    // order. Go by these types, not by parameter names such as monitor or monitoringListener.
    return provideMonitoringService(
        module,
        monitoringConfigProvider.get(),
        monitoringStateProvider.get(),
        monitorProvider.get(),
        monitoringListenerProvider.get()
    );
  }

  public static CompositeMonitorsFactory create(
      ServiceModule2 module,
      Provider<MonitoringSet> monitoringConfigProvider,
      Provider<PhoneUsageMonitors> monitoringStateProvider,
      Provider<StudyMonitoringSet> monitorProvider,
      Provider<ActivationMonitoringSet> monitoringListenerProvider) {
    return new CompositeMonitorsFactory(
        module,
        monitoringConfigProvider,
        monitoringStateProvider,
        monitorProvider,
        monitoringListenerProvider
    );
  }

  public static CompositeMonitors provideMonitoringService(
      ServiceModule2 instance,
      MonitoringSet monitoringConfig,
      PhoneUsageMonitors monitoringState,
      StudyMonitoringSet monitor,
      ActivationMonitoringSet monitoringListener) {
    // A null from createMonitoringService becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance
            .createMonitoringService(monitoringConfig, monitoringState, monitor, monitoringListener),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
