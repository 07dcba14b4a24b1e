/*
 * On boot completion, checks whether GeneralService is running. If not, asks
 * NotificationDispatcher to dispatch, tagged with ACTION_BOOT_COMPLETED, subject to its activation
 * check.
 */
package com.quanoto.rpm.studyphoneusagetracker.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder
import com.quanoto.rpm.studyphoneusagetracker.service.GeneralService
import com.quanoto.rpm.studyphoneusagetracker.service.NotificationDispatcher
import javax.inject.Inject

class BootReceiver : BroadcastReceiver() {

    @Inject
    lateinit var reopenAppNotificationProvider: NotificationDispatcher

    override fun onReceive(context: Context, intent: Intent) {
        // Must come before any use of the lateinit dispatcher, which only this injection sets.
        ComponentHolder.getComponent().inject(this)
        timber.log.Timber.tag(TAG).d("Restarting service after rebooting")
        if (!GeneralService.isRunning())
            reopenAppNotificationProvider.dispatchIfActivated(Intent.ACTION_BOOT_COMPLETED)
    }

    companion object {
        private val TAG = BootReceiver::class.java.simpleName
    }

}
