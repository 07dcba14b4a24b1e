package com.quanoto.rpm.studyphoneusagetracker.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationScheduler
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder
import com.quanoto.rpm.studyphoneusagetracker.notification.NotificationScheduler
import javax.inject.Inject

/**
 * Alarms are cleared on reboot; this re-arms the saved activation-status fetch and the pending
 * reminders. Both schedulers act only on BOOT_COMPLETED.
 */
class AlarmReceiver : BroadcastReceiver() {

    @Inject
    lateinit var activationScheduler: ActivationScheduler

    @Inject
    lateinit var notificationScheduler: NotificationScheduler

    override fun onReceive(context: Context, intent: Intent) {
        ComponentHolder.getComponent().inject(this)
        activationScheduler.rescheduleAfterBoot(intent.action)
        notificationScheduler.handleAction(intent.action)
    }
}
