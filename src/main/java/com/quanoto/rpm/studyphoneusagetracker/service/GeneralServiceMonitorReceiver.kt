/*
 * Handles the alarm broadcast: while GeneralService is running or stopped it only re-arms the
 * five-minute alarm, otherwise it starts GeneralService.
 */
package com.quanoto.rpm.studyphoneusagetracker.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class GeneralServiceMonitorReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (GeneralService.isRunning() || GeneralService.isStopped()) {
            AlarmScheduler.scheduleAlarm(context)
        } else {
            GeneralService.start(context)
        }
    }
}
