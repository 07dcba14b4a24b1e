package com.quanoto.rpm.studyphoneusagetracker.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Copies the adapter state from Bluetooth state broadcasts into the given BehaviorSubject, which
 * keeps the last value for later subscribers.
 */
class BluetoothStateReceiver (private val bluetoothEnabled: io.reactivex.subjects.BehaviorSubject<Boolean>) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Turning-on and turning-off count as their end states. A missing extra reads as -1 and,
        // like any other value, emits nothing.
        when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
            BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_TURNING_ON -> bluetoothEnabled.onNext(true)

            BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_TURNING_OFF -> bluetoothEnabled.onNext(false)
        }
    }
}
