/*
 * Schedules and cancels a wake-up alarm that broadcasts the resume-location action, and sends
 * other broadcasts through its wrapped context. scheduleResume and cancelResume build matching
 * PendingIntents with the same request code and action, so a cancel or a new schedule targets the
 * alarm set earlier.
 */
package com.quanoto.rpm.monitoring.pauselocation;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

public class PauseLocationScheduler extends ContextWrapper {

    private AlarmManager alarmManager;

    /**
     * The base context serves getBroadcast, sendBroadcast and the alarm service.
     */
    public PauseLocationScheduler(Context base) {
        super(base);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    }

    public void scheduleResume(long duration) {
        // delay holds an absolute wall-clock time, not an interval: with now = 1,000,000 and
        // duration = 60,000, the alarm fires at 1,060,000 ms, even in idle mode.
        long delay = System.currentTimeMillis() + duration;

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, 100, new Intent("Settings.action.RESUME_LOCATION"), 0);

        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, delay, pendingIntent);
    }

    public void cancelResume() {
        // The PendingIntent equals the one built in scheduleResume, which is what lets cancel
        // match that alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, 100, new Intent("Settings.action.RESUME_LOCATION"), 0);
        alarmManager.cancel(pendingIntent);
    }

}
