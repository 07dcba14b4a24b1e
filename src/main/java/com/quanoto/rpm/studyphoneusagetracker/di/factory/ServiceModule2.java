/*
 * Holds the building logic that the factory classes in this package call into: monitoring objects,
 * RxJava schedulers, a pause-state manager, and the Wi-Fi and Bluetooth state chain. That chain
 * starts at a WifiManager or the default BluetoothAdapter. It goes through a BehaviorSubject
 * seeded with the current enabled flag and ends at a receiver that is given that subject. The
 * class has no fields, so any sharing of instances between calls is decided by the callers.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.quanoto.rpm.datastoragemodule.api.geo.point.GeoPoint;
import com.quanoto.rpm.monitoring.MonitoringManager;
import com.quanoto.rpm.monitoring.sources.BatteryChangedSource;
import com.quanoto.rpm.monitoring.sources.BatteryLevelSource;
import com.quanoto.rpm.studyphoneusagetracker.location.LocationObfuscationParameters;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.ActivationMonitoringSet;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.CompositeMonitors;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.MonitoringPauseStateManager;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.MonitoringSet;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.PhoneUsageMonitors;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.StudyMonitoringSet;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.receiver.BluetoothStateReceiver;
import com.quanoto.rpm.studyphoneusagetracker.receiver.WifiStateReceiver;
import com.quanoto.rpm.studyphoneusagetracker.util.HashedUserId;
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker;

public class ServiceModule2 {

    //region Monitors

    MonitoringManager createMonitor(Context context) {
        return new MonitoringManager(context);
    }

    CompositeMonitors createMonitoringService(
            MonitoringSet monitoringConfig,
            PhoneUsageMonitors monitoringState,
            StudyMonitoringSet monitor,
            ActivationMonitoringSet monitoringListener
    ) {
        return new CompositeMonitors(
                monitoringConfig,
                monitoringState,
                monitor,
                monitoringListener
        );
    }

    //endregion

    //region Data Storage

    GeoPoint createStorageAdapter(HashedUserId studySettings) {
        return new LocationObfuscationParameters(studySettings);
    }

    //endregion

    BatteryLevelSource createProbeWrapper(BatteryChangedSource probe) {
        return new BatteryLevelSource(probe);
    }

    BatteryChangedSource createProbe() {
        return new BatteryChangedSource();
    }

    /**
     * AndroidSchedulers.mainThread() returns RxJava's shared scheduler for the Android main
     * looper, so repeated calls create no new threads.
     */
    io.reactivex.Scheduler mainScheduler() {
        return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }

    /**
     * Schedulers.io() returns RxJava's shared pool for blocking work, and every call yields the
     * same scheduler.
     */
    io.reactivex.Scheduler ioScheduler() { return io.reactivex.schedulers.Schedulers.io(); }

    public MonitoringPauseStateManager createPauseStateManager(Context context, PreferenceStore preferenceStore) {
        return new MonitoringPauseStateManager(context, preferenceStore);
    }

    //region Phone Usage Monitors

    @SuppressLint("WifiManagerPotentialLeak")
    WifiManager createWifiManager(Context context) {
        // getSystemService can return null on a device without Wi-Fi. The null check in
        // WifiManagerFactory then fails instead of injecting null.
        return (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    }

    io.reactivex.subjects.BehaviorSubject<Boolean> createBluetoothEnabledState() {
        // The adapter is read only once, so the seed reflects the state at creation. After that
        // the subject changes only when something calls onNext on it.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Devices without a Bluetooth adapter are reported as disabled.
        return io.reactivex.subjects.BehaviorSubject.createDefault(adapter != null ? adapter.isEnabled() : Boolean.FALSE);
    }

    io.reactivex.subjects.BehaviorSubject<Boolean> createWifiEnabledState(WifiManager wifiManager) {
        // New subscribers get the seed value at once. A null wifiManager makes this throw a
        // NullPointerException.
        return io.reactivex.subjects.BehaviorSubject.createDefault(wifiManager.isWifiEnabled());
    }

    WifiStateReceiver createWifiReceiver(io.reactivex.subjects.BehaviorSubject<Boolean> wifiEnabled) {
        // Each call builds a new receiver around the given subject, so whoever passes the subject
        // decides which readers share it.
        return new WifiStateReceiver(wifiEnabled);
    }

    BluetoothStateReceiver createBluetoothReceiver(io.reactivex.subjects.BehaviorSubject<Boolean> bluetoothEnabled) {
        return new BluetoothStateReceiver(bluetoothEnabled);
    }

    PermissionChecker createSettingsStore(Context context) {
        return new PermissionChecker(context);
    }

    //endregion

}
