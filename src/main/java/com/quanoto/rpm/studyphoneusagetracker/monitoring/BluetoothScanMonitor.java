/*
 * Feeds discovered Bluetooth LE devices into the output subject through a ScanScheduler. That
 * scheduler is built when the source starts and stopped when it stops. startSource needs both the
 * adapter and the LE scanner, and it wires a BluetoothScanner, the permission checker, the
 * activity tracker and the staggered start timers into the scheduler. transform passes the device
 * stream through unchanged apart from hiding it.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;

import com.quanoto.rpm.monitoring.RxSubject;
import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.studyphoneusagetracker.bluetooth.BluetoothScanner;
import com.quanoto.rpm.studyphoneusagetracker.bluetooth.DiscoveredDevice;
import com.quanoto.rpm.studyphoneusagetracker.bluetooth.ScanScheduler;
import com.quanoto.rpm.studyphoneusagetracker.injection.RecordingActivityTracker;
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker;

public class BluetoothScanMonitor
        extends RxSubject<DiscoveredDevice, DiscoveredDevice> {

    private final BluetoothAdapter bluetoothAdapter;
    private final PermissionChecker permissionChecker;
    private final BluetoothLeScanner bluetoothLeScanner;
    private final RecordingActivityTracker recordingActivityTracker;
    private final StaggeredStartTimers startTimers;

    /**
     * Set only between a successful startSource and the next onStop, and null otherwise.
     */
    private ScanScheduler scanTask;

    public BluetoothScanMonitor(BluetoothAdapter bluetoothAdapter,
                                BluetoothLeScanner bluetoothLeScanner,
                                PermissionChecker permissionChecker,
                                RecordingActivityTracker recordingActivityTracker,
                                StaggeredStartTimers startTimers) {
        this.bluetoothAdapter = bluetoothAdapter;
        this.bluetoothLeScanner = bluetoothLeScanner;
        this.permissionChecker = permissionChecker;
        this.recordingActivityTracker = recordingActivityTracker;
        this.startTimers = startTimers;
    }

    @Override
    protected io.reactivex.Observable<DiscoveredDevice> transform(io.reactivex.Observable<DiscoveredDevice> source) {
        // hide() lets subscribers see only an Observable, so they cannot reach the underlying
        // subject or emit into it.
        return source.hide();
    }

    @Override
    protected boolean startSource(Context context,
                                  io.reactivex.subjects.PublishSubject<DiscoveredDevice> output) {
        // If either handle is null, no LE scanning is possible, so nothing is created and false is
        // returned.
        if (bluetoothAdapter == null || bluetoothLeScanner == null) {
            return false;
        }
        // Frequency is read from an integer resource on each start, while scan duration is fixed
        // at 30. Both are passed to ScanScheduler as they are.
        int scanFrequency = context.getResources().getInteger(R.integer.bluetooth_scan_frequency);
        int scanDuration = 30;
        BluetoothScanner scanner = new BluetoothScanner(context, bluetoothAdapter, bluetoothLeScanner);
        scanTask = new ScanScheduler(scanner, output, scanFrequency, scanDuration, permissionChecker, recordingActivityTracker, startTimers);
        scanTask.start();
        return true;
    }

    @Override
    protected void onStop() {
        // Clearing the field after stopping drops the old scheduler, so the next start builds a
        // fresh one.
        scanTask.stop();
        scanTask = null;
    }
}
