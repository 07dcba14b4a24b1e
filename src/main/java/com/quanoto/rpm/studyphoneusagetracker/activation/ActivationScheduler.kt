/*
 * Schedules two kinds of broadcast alarms: one that stops monitoring at the study end, and one
 * that fetches activation status. The public methods pick a time, and some of them save it in
 * PreferenceStore first. All of them pass through scheduleStopMonitoring or scheduleFetchStatus,
 * which build a PendingIntent and hand it to scheduleAlarm. The saved fetch time lets
 * rescheduleAfterBoot restore that alarm, and daysRemaining reads the saved end time.
 */
package com.quanoto.rpm.studyphoneusagetracker.activation

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore
import java.util.Calendar
import java.util.Date

class ActivationScheduler(
    private val context: Context,
    private val preferences: PreferenceStore,
    private val alarmManager: AlarmManager
) {
    private val applicationContext = context.applicationContext

    /**
     * Fires the stop alarm at the current time but, unlike scheduleAt, leaves
     * finishedMonitoringTimestamp unchanged, so daysRemaining keeps reporting against the earlier
     * end time.
     */
    fun scheduleNow() {
        Calendar.getInstance()
            .apply { timeInMillis = System.currentTimeMillis() }
            .let(::scheduleStopMonitoring)
    }

    fun scheduleAt(endStudyDate: Date?) {
        val calendar = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() }
        // A null end date falls back to 100 days from now; the chosen time is stored before
        // scheduling so daysRemaining counts down to it.
        endStudyDate?.let {
            calendar.timeInMillis = it.time
        } ?: calendar.add(Calendar.DAY_OF_MONTH, 100)
        preferences.finishedMonitoringTimestamp = calendar.timeInMillis
        scheduleStopMonitoring(calendar)
    }

    /**
     * Stores the target time so a reboot can restore the alarm; scheduleFetchNow stores nothing,
     * so after it the stored time stays whatever an earlier call wrote.
     */
    fun scheduleFetchTomorrow() {
        Calendar.getInstance()
            .apply { add(Calendar.DAY_OF_MONTH, 1) }
            .also { preferences.checkEndStudyTimestamp = it.timeInMillis }
            .let(::scheduleFetchStatus)
    }

    fun scheduleFetchAfterEightHours() {
        Calendar.getInstance()
            .apply { add(Calendar.HOUR_OF_DAY, 8) }
            .also { preferences.checkEndStudyTimestamp = it.timeInMillis }
            .let(::scheduleFetchStatus)
    }

    fun scheduleFetchNow() {
        Calendar.getInstance()
            .let(::scheduleFetchStatus)
    }

    /**
     * Alarms are cleared on reboot, so only the fetch alarm is rebuilt, from the stored time; a
     * stored value of -1 or lower means none was scheduled, and any other action is ignored.
     */
    fun rescheduleAfterBoot(action: String?) {
        if (Intent.ACTION_BOOT_COMPLETED == action) {
            val timestamp = preferences.checkEndStudyTimestamp
            if (timestamp > -1) {
                Calendar.getInstance()
                    .apply { timeInMillis = timestamp }
                    .let(::scheduleFetchStatus)
            }
        }
    }

    private fun scheduleStopMonitoring(calendar: Calendar) {
        // Request code 0 plus this action identify the PendingIntent, so each call reuses it and
        // AlarmManager replaces the earlier alarm, leaving only the latest stop time pending.
        PendingIntent.getBroadcast(
            applicationContext,
            0,
            Intent().setAction("com.quanoto.studyphoneusagetracker.STOP_MONITORING_SERVICE"),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
            .also { scheduleAlarm(calendar, it) }
    }

    private fun scheduleFetchStatus(calendar: Calendar) {
        // The action differs from the stop intent, so fetch and stop alarms do not replace each
        // other despite sharing request code 0.
        PendingIntent.getBroadcast(
            applicationContext,
            0,
            Intent().setAction("com.quanoto.studyphoneusagetracker.FETCH_ACTIVATION_STATUS"),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
            .also { scheduleAlarm(calendar, it) }
    }

    private fun scheduleAlarm(calendar: Calendar, intent: PendingIntent) {
        // From Android M on, setExactAndAllowWhileIdle lets the alarm fire during Doze; older
        // versions use setExact. RTC_WAKEUP takes wall-clock millis and wakes the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                intent
            )
        } else {
            alarmManager.setExact(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                intent
            )
        }
    }

    /**
     * Rounds the milliseconds left to the nearest whole day and clamps past end times to 0: 36
     * hours left gives 1.5, rounded to 2; 11 hours gives about 0.46, rounded to 0.
     */
    fun daysRemaining(): Int =
        ((preferences.finishedMonitoringTimestamp - System.currentTimeMillis()) * 1.0 /
            (1000 * 60 * 60 * 24))
            .let(Math::round)
            .toInt()
            .let { if (it < 0) 0 else it }

    companion object
}
