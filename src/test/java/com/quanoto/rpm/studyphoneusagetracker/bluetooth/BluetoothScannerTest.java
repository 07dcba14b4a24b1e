/*
 * Checks that a device found during classic Bluetooth discovery reaches the subject given to
 * startDiscovery as a DiscoveredDevice, with a hashed id, a shifted signal strength and its class
 * name. Robolectric shadows grant the scan and connect permissions, enable the adapter and carry
 * an ACTION_FOUND broadcast to the scanner.
 */
package com.quanoto.rpm.studyphoneusagetracker.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothScannerTest {

    @Test
    public void foundDeviceIsReportedByUnsignedAddressHashWithShiftedRssi() {
        Application context = RuntimeEnvironment.getApplication();
        // Both permissions and an enabled adapter are in place before startDiscovery, which must
        // return true.
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        PublishSubject<DiscoveredDevice> results = PublishSubject.create();
        TestObserver<DiscoveredDevice> found = results.test();
        BluetoothScanner scanner = new BluetoothScanner(context, adapter, adapter.getBluetoothLeScanner());
        assertTrue(scanner.startDiscovery(results));

        // this address has a negative String.hashCode() (-691956893)
        BluetoothDevice device = adapter.getRemoteDevice("F0:0D:BE:EF:00:01");
        // BluetoothClass has no public constructor, so it is read back from a parcel holding the
        // PHONE_SMART class value.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(BluetoothClass.Device.PHONE_SMART);
        parcel.setDataPosition(0);
        shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel));
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
        // Broadcasts reach their receivers on the main looper, so nothing is emitted until it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        DiscoveredDevice discovered = found.values().get(0);
        // The hash -691956893 read as an unsigned 32-bit number is 4294967296 − 691956893 =
        // 3603010403.
        assertEquals("3603010403", discovered.getId());
        // An RSSI of -60 is expected as 195, which is 255 higher.
        assertEquals(195, discovered.getNormalizedRssi());
        assertEquals("PHONE_SMART", discovered.getDeviceClass());
    }
}
