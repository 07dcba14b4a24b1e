/*
 * On the stop-monitoring broadcast, marks deactivation through ActivationManager and stops
 * GeneralService. It also arranges for PostActivationService to start once a backup_complete local
 * broadcast arrives.
 */
package com.quanoto.rpm.studyphoneusagetracker.receiver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager
import com.quanoto.rpm.studyphoneusagetracker.service.GeneralService

class StopMonitoringReceiver(private val activationManager: ActivationManager) : androidx.legacy.content.WakefulBroadcastReceiver() {
    companion object {
        private const val ACTION_STOP_MONITORING_SERVICE =
            "com.quanoto.studyphoneusagetracker.STOP_MONITORING_SERVICE"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            ACTION_STOP_MONITORING_SERVICE -> {
                activationManager.markDeactivated()

                // The listener is registered before the service is stopped, so a backup_complete
                // sent during shutdown is not missed. Each broadcast creates a fresh
                // PostActivationReceiver, which removes itself after one delivery.
                val intentFilter = IntentFilter("backup_complete")
                LocalBroadcastManager.getInstance(context).registerReceiver(PostActivationReceiver(), intentFilter)
                context.stopService(GeneralService.createIntent(context))
            }
        }
    }
}
