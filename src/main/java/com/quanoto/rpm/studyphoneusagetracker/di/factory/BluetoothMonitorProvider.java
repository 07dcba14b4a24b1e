/*
 * Builds a BluetoothScanMonitor from the device's default Bluetooth adapter and its LE scanner,
 * together with the permission, recording-activity and timer collaborators passed in. Each
 * createMonitor call builds a new monitor.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;

import com.quanoto.rpm.studyphoneusagetracker.injection.RecordingActivityTracker;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.BluetoothScanMonitor;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.StaggeredStartTimers;
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker;

public class BluetoothMonitorProvider {
    public BluetoothScanMonitor createMonitor(
            final PermissionChecker permissionChecker,
            final RecordingActivityTracker recordingActivityTracker,
            final StaggeredStartTimers staggeredStartTimers) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth, and getBluetoothLeScanner
        // can return null while Bluetooth is off. In both cases a null is passed to the monitor
        // instead of throwing here.
        final BluetoothLeScanner scanner =  adapter != null ? adapter.getBluetoothLeScanner() : null;
        return new BluetoothScanMonitor(adapter, scanner,
            permissionChecker, recordingActivityTracker, staggeredStartTimers);
    }
}
