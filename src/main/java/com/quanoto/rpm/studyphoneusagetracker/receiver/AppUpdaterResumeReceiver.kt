/*
 * After the app package is replaced, checks whether GeneralService is running. If it is not, asks
 * NotificationDispatcher to dispatch its notification, tagged with ACTION_MY_PACKAGE_REPLACED,
 * subject to dispatchIfActivated's activation check.
 */
package com.quanoto.rpm.studyphoneusagetracker.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder
import com.quanoto.rpm.studyphoneusagetracker.service.GeneralService
import com.quanoto.rpm.studyphoneusagetracker.service.NotificationDispatcher
import javax.inject.Inject

class AppUpdaterResumeReceiver : BroadcastReceiver() {

    @Inject
    lateinit var reopenAppNotificationProvider: NotificationDispatcher

    override fun onReceive(context: Context, intent: Intent) {
        // Injection must run first, because the lateinit dispatcher is unset until then and
        // reading it earlier throws.
        ComponentHolder.getComponent().inject(this)

        timber.log.Timber.tag(TAG).d("version: %s", 1)
        if (!GeneralService.isRunning())
            reopenAppNotificationProvider.dispatchIfActivated(Intent.ACTION_MY_PACKAGE_REPLACED)
    }

    companion object {
        private val TAG = AppUpdaterResumeReceiver::class.java.simpleName
    }
}
