/*
 * Pushes wifi availability into an RxJava Subject from a ConnectivityManager callback limited to
 * wifi transports, and also offers direct checks of the active network. register and unregister
 * are synchronized and guarded by a flag, so repeated calls neither register the callback twice
 * nor unregister it when it is absent.
 */
package com.quanoto.rpm.studyphoneusagetracker.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

class WifiMonitor(context: Context, private val wifiAvailable: io.reactivex.subjects.Subject<Boolean>) {

    private val networkRequest: NetworkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()

    private val connectivityManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        // Each wifi network's arrival emits true and its loss emits false; nothing is emitted
        // until register has been called.
        override fun onAvailable(network: Network) = wifiAvailable.onNext(true)

        override fun onLost(network: Network) = wifiAvailable.onNext(false)
    }

    private var registered = false

    @Synchronized
    fun register() {
        if (!registered) {
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
            registered = true
        }
    }

    @Synchronized
    fun unregister() {
        if (registered) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
            registered = false
        }
    }

    /**
     * Checks if ANY network is available such as 3G or Wifi.
     */
    fun isConnected(): Boolean {
        // No active network gives false.
        return connectivityManager.activeNetworkInfo?.isConnected ?: false
    }

    /**
     * Checks if wifi network is available.
     */
    fun isWifiConnected(): Boolean {
        // With no active network the type is null, which never equals TYPE_WIFI, so the result is
        // false.
        return connectivityManager.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
    }
}
