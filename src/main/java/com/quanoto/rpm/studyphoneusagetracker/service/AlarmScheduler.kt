/*
 * Schedules a one-shot wake-up alarm five minutes ahead that broadcasts to
 * GeneralServiceMonitorReceiver, which either re-arms the alarm or starts GeneralService. The
 * broadcast PendingIntent is cached in the companion object, so repeated calls reuse one intent.
 */
package com.quanoto.rpm.studyphoneusagetracker.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.util.Calendar

/**
 * Utility class to handle scheduling of alarm events for [GeneralService] health checks.
 */
class AlarmScheduler {

    companion object {
        private var pendingIntent: PendingIntent? = null

        @JvmStatic
        fun scheduleAlarm(context: Context) {
            val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.MINUTE, 5)
            // Alarm will be triggered once.
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, getOrCreatePendingIntent(context))
        }

        /**
         * Because every call passes this same PendingIntent, AlarmManager replaces any alarm still
         * pending instead of adding a second one.
         */
        private fun getOrCreatePendingIntent(context: Context): PendingIntent {
            if (pendingIntent == null) {
                pendingIntent = PendingIntent.getBroadcast(
                        context, 0, Intent(context, GeneralServiceMonitorReceiver::class.java), 0)
            }
            return pendingIntent!!
        }
    }
}
