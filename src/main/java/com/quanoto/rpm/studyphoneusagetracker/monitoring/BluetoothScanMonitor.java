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
    /**
     * Field names do not match their types. timingPreferences is the PermissionChecker,
     * storagePreferences the RecordingActivityTracker and scanResultHandler the
     * StaggeredStartTimers; all three are handed to ScanScheduler.
     */
    private final PermissionChecker timingPreferences;
    private final BluetoothLeScanner bluetoothLeScanner;
    private final RecordingActivityTracker storagePreferences;
    private final StaggeredStartTimers scanResultHandler;

    private ScanScheduler scanTask;

    public BluetoothScanMonitor(BluetoothAdapter bluetoothAdapter,
                                BluetoothLeScanner bluetoothLeScanner,
                                PermissionChecker timingPreferences,
                                RecordingActivityTracker storagePreferences,
                                StaggeredStartTimers scanResultHandler) {
        this.bluetoothAdapter = bluetoothAdapter;
        this.bluetoothLeScanner = bluetoothLeScanner;
        this.timingPreferences = timingPreferences;
        this.storagePreferences = storagePreferences;
        this.scanResultHandler = scanResultHandler;
    }

    @Override
    protected io.reactivex.Observable<DiscoveredDevice> transform(io.reactivex.Observable<DiscoveredDevice> source) {
        return source.hide();
    }

    /**
     * Returns false without starting anything when either the adapter or the LE scanner is null.
     * Otherwise every start builds a new scanner and scheduler.
     */
    @Override
    protected boolean startSource(Context context,
                                  io.reactivex.subjects.PublishSubject<DiscoveredDevice> output) {
        if (bluetoothAdapter == null || bluetoothLeScanner == null) {
            return false;
        }
        // The scan frequency comes from a resource, while the duration is fixed at 30; both go to
        // ScanScheduler.
        int scanFrequency = context.getResources().getInteger(R.integer.bluetooth_scan_frequency);
        int scanDuration = 30;
        BluetoothScanner scanner = new BluetoothScanner(context, bluetoothAdapter, bluetoothLeScanner);
        scanTask = new ScanScheduler(scanner, output, scanFrequency, scanDuration, timingPreferences, storagePreferences, scanResultHandler);
        scanTask.start();
        return true;
    }

    /**
     * scanTask is cleared after stopping so the next startSource builds a fresh scheduler.
     */
    @Override
    protected void onStop() {
        scanTask.stop();
        scanTask = null;
    }
}
