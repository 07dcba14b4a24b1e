package com.quanoto.rpm.studyphoneusagetracker.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager

class WifiStateReceiver (private val wifiEnabled: io.reactivex.subjects.BehaviorSubject<Boolean>) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Transitional states count as their target state; any other state emits nothing.
        when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
            WifiManager.WIFI_STATE_ENABLED, WifiManager.WIFI_STATE_ENABLING -> wifiEnabled.onNext(true)

            WifiManager.WIFI_STATE_DISABLED, WifiManager.WIFI_STATE_DISABLING -> wifiEnabled.onNext(false)
        }
    }
}
