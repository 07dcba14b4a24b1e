package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.injection.RecordingActivityTracker;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.BluetoothScanMonitor;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.StaggeredStartTimers;
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for BluetoothScanMonitor. Each get() asks all three providers again and builds a new
 * monitor through BluetoothMonitorProvider.createMonitor.
 */
public final class BluetoothScanMonitorFactory implements Factory<BluetoothScanMonitor> {
    private final BluetoothMonitorProvider module;
    /**
     * scheduleProvider yields the PermissionChecker, filterProvider the RecordingActivityTracker
     * and listenerProvider the StaggeredStartTimers. They are passed to createMonitor in that
     * order, so keep the pairing if the arguments change.
     */
    private final Provider<PermissionChecker> scheduleProvider;
    private final Provider<RecordingActivityTracker> filterProvider;
    private final Provider<StaggeredStartTimers> listenerProvider;

    public BluetoothScanMonitorFactory(BluetoothMonitorProvider module,
                                   Provider<PermissionChecker> scheduleProvider,
                                   Provider<RecordingActivityTracker> filterProvider,
                                   Provider<StaggeredStartTimers> listenerProvider)
    {
        this.module = module;
        this.scheduleProvider = scheduleProvider;
        this.filterProvider = filterProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public BluetoothScanMonitor get() {
        return provideBluetoothMonitor();
    }

    public BluetoothScanMonitor provideBluetoothMonitor() {
        return provideBluetoothMonitor(module, scheduleProvider.get(), filterProvider.get(), listenerProvider.get());
    }

    public static BluetoothScanMonitorFactory create(BluetoothMonitorProvider module,
                                                 Provider<PermissionChecker> scheduleProvider,
                                                 Provider<RecordingActivityTracker> filterProvider,
                                                 Provider<StaggeredStartTimers> listenerProvider) {
        return new BluetoothScanMonitorFactory(module, scheduleProvider, filterProvider, listenerProvider);
    }

    /**
     * createMonitor always returns a new object, even when there is no adapter, so this check
     * passes for it.
     */
    public static BluetoothScanMonitor provideBluetoothMonitor(
            BluetoothMonitorProvider module, PermissionChecker permissionChecker,
            RecordingActivityTracker recordingActivityTracker,
            StaggeredStartTimers staggeredStartTimers) {
        return Preconditions.checkNotNull(module.createMonitor(permissionChecker, recordingActivityTracker, staggeredStartTimers),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
