package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotEvent;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.ConnectivityStateMonitor;
import com.quanoto.rpm.studyphoneusagetracker.receiver.BluetoothStateReceiver;
import com.quanoto.rpm.studyphoneusagetracker.receiver.WifiStateReceiver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Observable;
import javax.inject.Provider;

/**
 * Builds a ConnectivityStateMonitor through MonitoringModule.provideScanCoordinator. Nothing is
 * cached here, so each get() calls the module method again with fresh provider lookups.
 */
public final class ConnectivityStateMonitorFactory implements Factory<ConnectivityStateMonitor> {
  private final MonitoringModule module;

  private final Provider<WifiStateReceiver> receiverProvider;

  private final Provider<BluetoothStateReceiver> helperProvider;

  private final Provider<BehaviorSubject<Boolean>> enabledSubjectProvider;

  /**
   * This has the same type as enabledSubjectProvider. Swapping the two still compiles but crosses
   * the enabled and disabled streams.
   */
  private final Provider<BehaviorSubject<Boolean>> disabledSubjectProvider;

  private final Provider<Observable<SnapshotEvent>> eventsProvider;

  public ConnectivityStateMonitorFactory(
      MonitoringModule module,
      Provider<WifiStateReceiver> receiverProvider,
      Provider<BluetoothStateReceiver> helperProvider,
      Provider<BehaviorSubject<Boolean>> enabledSubjectProvider,
      Provider<BehaviorSubject<Boolean>> disabledSubjectProvider,
      Provider<Observable<SnapshotEvent>> eventsProvider) {
    this.module = module;
    this.receiverProvider = receiverProvider;
    this.helperProvider = helperProvider;
    this.enabledSubjectProvider = enabledSubjectProvider;
    this.disabledSubjectProvider = disabledSubjectProvider;
    this.eventsProvider = eventsProvider;
  }

  @Override
  public ConnectivityStateMonitor get() {
    // Each provider is queried exactly once per call, in the parameter order
    // provideScanCoordinator expects.
    return proxyProvideUsageMonitor(module, receiverProvider.get(), helperProvider.get(), enabledSubjectProvider.get(), disabledSubjectProvider.get(), eventsProvider.get());
  }

  public static ConnectivityStateMonitorFactory create(
      MonitoringModule module,
      Provider<WifiStateReceiver> receiverProvider,
      Provider<BluetoothStateReceiver> helperProvider,
      Provider<BehaviorSubject<Boolean>> enabledSubjectProvider,
      Provider<BehaviorSubject<Boolean>> disabledSubjectProvider,
      Provider<Observable<SnapshotEvent>> eventsProvider) {
    return new ConnectivityStateMonitorFactory(module, receiverProvider, helperProvider, enabledSubjectProvider, disabledSubjectProvider, eventsProvider);
  }

  public static ConnectivityStateMonitor proxyProvideUsageMonitor(
      MonitoringModule instance,
      WifiStateReceiver receiver,
      BluetoothStateReceiver helper,
      BehaviorSubject<Boolean> enabledSubject,
      BehaviorSubject<Boolean> disabledSubject,
      Observable<SnapshotEvent> events) {
    // A null from the module method becomes a NullPointerException with this message instead of
    // reaching consumers.
    return Preconditions.checkNotNull(instance.provideScanCoordinator(receiver, helper, enabledSubject, disabledSubject, events), "Cannot return null from a non-@Nullable @Provides method");
  }
}
