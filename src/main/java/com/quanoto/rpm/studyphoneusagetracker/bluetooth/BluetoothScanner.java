/*
 * Runs classic Bluetooth discovery and a BLE scan together and pushes each found device, as a
 * DiscoveredDevice, into a PublishSubject supplied by the caller. startDiscovery stores the
 * subject, records the start time, registers an ACTION_FOUND receiver and starts both scans.
 * stopDiscovery clears the subject and tears both scans down; a null subject acts as the
 * not-running flag. The BLE callback and the broadcast receiver both pass their results to
 * onDeviceFound. That method builds the record, hashes the address into an id, and emits only
 * while a subject is set.
 */
package com.quanoto.rpm.studyphoneusagetracker.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.Log;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs BLE and bluetooth scan and reports discovered devices.
 *
 */
public class BluetoothScanner {
    private static final String TAG = BluetoothScanner.class.getSimpleName();
    private final Context context;
    private final BluetoothAdapter bluetoothAdapter;
    private final BluetoothLeScanner leScanner;
    /**
     * Non-null only between a successful startDiscovery and the next stopDiscovery. Callbacks read
     * it outside the synchronized methods.
     */
    private io.reactivex.subjects.PublishSubject<DiscoveredDevice> resultSubject;
    /**
     * Wall-clock milliseconds of the latest start, copied into every record as its start time.
     */
    private long discoveryStartMillis = 0;

    public BluetoothScanner(Context context, BluetoothAdapter bluetoothAdapter,
            BluetoothLeScanner leScanner) {
        this.bluetoothAdapter = bluetoothAdapter;
        this.leScanner = leScanner;
        this.context = context;
    }

    /**
     * When the adapter is disabled, it returns false and leaves all state untouched, so the caller
     * skips that scan.
     */
    synchronized protected boolean startDiscovery(io.reactivex.subjects.PublishSubject<DiscoveredDevice> resultSubject) {
        timber.log.Timber.tag(TAG).d("Start bluetooth discovery");
        if (bluetoothAdapter.isEnabled()) {
            this.resultSubject = resultSubject;
            discoveryStartMillis = System.currentTimeMillis();

            // The receiver is registered before discovery starts, so no early ACTION_FOUND
            // broadcast is lost.
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            context.registerReceiver(discoveryReceiver, filter);
            bluetoothAdapter.startDiscovery();
            leScanner.startScan(scanCallback);

            return true;
        } else {
            return false;
        }
    }

    synchronized protected void stopDiscovery() {
        // Repeated stop calls do nothing, so the receiver is not unregistered twice, which Android
        // rejects with an exception.
        if (resultSubject != null) {
            timber.log.Timber.tag(TAG).d("Stop bluetooth discovery");
            // Cleared first, so callbacks that arrive during teardown stop emitting.
            resultSubject = null;
            context.unregisterReceiver(discoveryReceiver);
            try {
                bluetoothAdapter.cancelDiscovery();
            } catch (IllegalStateException e) {
                // Thrown if bluetooth was disabled in the meantime; ignored.
            }

            try {
                leScanner.stopScan(scanCallback);
            } catch (IllegalStateException e) {
                // Thrown if bluetooth was disabled in the meantime; ignored.
            }
        }
    }

    @SuppressLint("LogNotTimber")
    private void onDeviceFound(BluetoothDevice device, int rssi, long timestamp) {
        String deviceName = device.getName();
        // The id in the record is the decimal form of an unsigned 32-bit address hash. The log
        // line prints the same value in hex.
        long id = hashAddress(device.getAddress());
        int bluetoothType = device.getType();
        BluetoothClass deviceClass = device.getBluetoothClass();
        // Negative RSSI is shifted by 255, so -60 dBm becomes 195, while 0 or positive values pass
        // through unchanged.
        int normalizedRssi = (rssi < 0) ? rssi + 255 : rssi;
        DiscoveredDevice description = new DiscoveredDevice(
                discoveryStartMillis,
                timestamp,
                normalizedRssi,
                Long.toString(id),
                BluetoothClassNames.describe(deviceClass)
        );
        // Read once into a local, so a concurrent stopDiscovery cannot null it between the check
        // and onNext.
        io.reactivex.subjects.PublishSubject<DiscoveredDevice> subject = resultSubject;
        if (subject != null) subject.onNext(description);
        Log.d(TAG, "Device [" + deviceName + "] with id [" + Long.toHexString(id) + "] found. " +
                "RSSI=[" + rssi + "] normalized RSSI [" + normalizedRssi + "] " +
                "bluetooth type [" + bluetoothType + "] device class [" +
                BluetoothClassNames.describe(deviceClass) + "] " +
                "device class id [" + Integer.toHexString(deviceClass.getDeviceClass()) + "]");
    }

    final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Dividing nanoseconds by 1000 gives microseconds since boot, so 5,000,000 ns becomes
            // 5000. This is the same elapsed-realtime clock the classic receiver uses.
            onDeviceFound(result.getDevice(), result.getRssi(), result.getTimestampNanos() /
                    TimeUnit.MICROSECONDS.toNanos(1));
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onDeviceFound(result.getDevice(), result.getRssi(), result.getTimestampNanos() /
                        TimeUnit.MICROSECONDS.toNanos(1));
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A failed BLE scan is only logged; classic discovery keeps reporting devices.
            timber.log.Timber.tag(TAG).d("le scan failed with errorCode [" + errorCode + "]");
        }
    };

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            //Finding devices
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // Get the "RSSI" to get the signal strength as integer
                Short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);
                onDeviceFound(device, rssi, SystemClock.elapsedRealtimeNanos() /
                        TimeUnit.MICROSECONDS.toNanos(1));
            }
        }
    };

    private long hashAddress(String address) {
        // hashCode is sign-extended to a long, and the mask keeps the low 32 bits, giving a value
        // from 0 to 4294967295. For example, a hashCode of -1 becomes 4294967295.
        return (long)address.hashCode() & 0xFFFFFFFFL;
    }
}
