/*
 * One-shot local receiver: on its first broadcast it unregisters itself from LocalBroadcastManager
 * and starts PostActivationService.
 */
package com.quanoto.rpm.studyphoneusagetracker.receiver

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.quanoto.rpm.studyphoneusagetracker.service.PostActivationService

class PostActivationReceiver : androidx.legacy.content.WakefulBroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
        // From Android O, a background app cannot start a service with startService, so
        // startForegroundService is used. The service must then call startForeground shortly after
        // starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(Intent(context, PostActivationService::class.java))
        } else {
            context.startService(Intent(context, PostActivationService::class.java))
        }
    }
}
