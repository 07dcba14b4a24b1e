/*
 * Handles the fetch-activation-status broadcast. It starts a status refresh, then books the next
 * fetch: a day later when connected, eight hours later when not. Each delivery therefore schedules
 * the one after it.
 */
package com.quanoto.rpm.studyphoneusagetracker.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationScheduler
import com.quanoto.rpm.studyphoneusagetracker.util.WifiMonitor

class ActivationStatusReceiver(
    private val activationScheduler: ActivationScheduler,
    private val activationManager: ActivationManager,
    private val connectivityManager: WifiMonitor
) : BroadcastReceiver() {
    companion object {
        private const val ACTION_FETCH_ACTIVATION_STATUS = "com.quanoto.studyphoneusagetracker.FETCH_ACTIVATION_STATUS"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            ACTION_FETCH_ACTIVATION_STATUS -> {
                // Errors of the status refresh are ignored
                activationManager.refreshStatus().subscribe({ }, { })
                // The refresh is not awaited, so this choice depends on the connection state when
                // the broadcast arrives, not on the refresh result. Any other action is ignored.
                if (connectivityManager.isConnected())
                    activationScheduler.scheduleFetchTomorrow()
                else
                    activationScheduler.scheduleFetchAfterEightHours()
            }
        }
    }
}
