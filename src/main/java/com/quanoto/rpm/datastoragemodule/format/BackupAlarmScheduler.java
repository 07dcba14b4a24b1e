/*
 * Schedules one exact wake-up broadcast to StorageManager.BackupDatabaseAlarmReceiver through
 * AlarmManager, cancels it, and reports whether it is still pending. Every alarm is built from an
 * Intent for the same receiver class with request code 0, so only one such broadcast exists:
 * setting it again replaces it, and its presence is probed with FLAG_NO_CREATE. Setting an alarm
 * enables the receiver component and cancelling disables it. The last time handed to AlarmManager
 * is mirrored in SharedPreferences under KEY_ALARM_TIME. isBackupScheduled combines the pending
 * check with that stored time, so an alarm whose time has passed counts as not scheduled.
 */
package com.quanoto.rpm.datastoragemodule.format;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.quanoto.rpm.datastoragemodule.R;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;

import timber.log.Timber;

import java.util.concurrent.TimeUnit;

/**
 * The Alarm Scheduler offers APIs to schedule and cancel alarms and check their statuses.
 */
public class BackupAlarmScheduler {

    private static final String TAG = BackupAlarmScheduler.class.getSimpleName();

    private static final String KEY_ALARM_TIME = "key_backup_alarm_time";

    private final Context context;
    private final AlarmManager alarmManager;
    private final LockStore lockStore;
    private final SharedPreferences preferences;

    public BackupAlarmScheduler(Context context,
                                AlarmManager alarmManager,
                                LockStore lockStore,
                                SharedPreferences preferences) {
        this.context = context;
        this.alarmManager = alarmManager;
        this.lockStore = lockStore;
        this.preferences = preferences;
    }

    /**
     * Schedules database file backup
     * @param backupTime backup date-time in UTC
     */
    public void scheduleBackupAt(long backupTime) {
        // Sets the requested time first; the block below may then move the same alarm, because
        // setAlarm reuses one PendingIntent and the later call wins.
        Timber.tag(TAG).d("triggerBackupAlarmAt %d", backupTime);
        setAlarm(StorageManager.BackupDatabaseAlarmReceiver.class, backupTime);
        if (!lockStore.isLocked() && !hasPendingIntent(StorageManager.BackupDatabaseAlarmReceiver.class, 0)) {
            // config_backup_interval is read as seconds and added to the current epoch
            // milliseconds; for example, an interval of 3600 gives now + 3,600,000 ms.
            long postponeTime = TimeUnit.SECONDS.toMillis(context.getResources().getInteger(R.integer.config_backup_interval)) + System.currentTimeMillis();
            Timber.tag(TAG).d("unlocked so triggering at %d", postponeTime);
            setAlarm(StorageManager.BackupDatabaseAlarmReceiver.class, postponeTime);
        }
    }

    /**
     * Cancels database file backup alarm
     */
    public void cancelBackupAlarms() {
        Timber.tag(TAG).d("stopBackupAlarms");
        // cancelAlarm returns early when nothing is pending, but the stored time is still removed,
        // so getScheduledTime returns -1 afterwards in both cases.
        cancelAlarm(StorageManager.BackupDatabaseAlarmReceiver.class);
        clearStoredAlarmTime();
    }

    /**
     * With no stored time, isBackupOverdue returns false, so only the pending-broadcast check
     * decides; with a stored time in the past, this returns false even while the broadcast is
     * still pending.
     */
    public boolean isBackupScheduled() {
        return hasPendingIntent(StorageManager.BackupDatabaseAlarmReceiver.class, 0) && !isBackupOverdue();
    }

    /**
     * Returns the epoch-millisecond time last passed to scheduleAlarm, or -1 when none was stored
     * or it has been cleared.
     */
    public long getScheduledTime() {
        return loadAlarmTime();
    }

    /**
     * The Intent and request code 0 must match those used in setAlarm so that getBroadcast returns
     * the same PendingIntent. Both the alarm and the PendingIntent are cancelled, so later
     * FLAG_NO_CREATE lookups return null. The receiver is disabled with DONT_KILL_APP so the
     * running process is not stopped.
     */
    private void cancelAlarm(final Class<?> backupDatabaseAlarmReceiverClass) {
        if (!hasPendingIntent(backupDatabaseAlarmReceiverClass, 0)) {
            return;
        }
        final Intent serviceIntent = new Intent(context, backupDatabaseAlarmReceiverClass);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, serviceIntent, 0);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
        ComponentName receiver = new ComponentName(context, backupDatabaseAlarmReceiverClass);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                                      PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                      PackageManager.DONT_KILL_APP);
    }

    /**
     * -1 is the "nothing stored" value from loadAlarmTime. Otherwise the comparison is strict: a
     * stored 1000 with a current time of 2000 is overdue, and a stored 2000 at time 2000 is not.
     */
    private boolean isBackupOverdue() {
        long currentTime = System.currentTimeMillis();
        long alarmDate = loadAlarmTime();
        if(alarmDate == -1) {
            Timber.tag(TAG).d("No alarm scheduled");
            return false;
        }

        Timber.tag(TAG).d("Checking if backup alarm time of [" + loadAlarmTime() + "] is before system time [" + currentTime + "]");
        return alarmDate < currentTime;
    }

    /**
     * PendingIntents match on the Intent's component and the request code, so the class and code
     * decide what is found.
     */
    private boolean hasPendingIntent(Class<?> cls, int requestCode) {
        Intent intent = new Intent(context, cls);
        return hasPendingBroadcast(requestCode, intent);
    }

    /**
     * FLAG_NO_CREATE makes getBroadcast return null instead of creating a PendingIntent, so this
     * only reports an existing one.
     */
    private boolean hasPendingBroadcast(int requestCode, Intent intent) {
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_NO_CREATE) != null;
    }

    /**
     * FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent, so each call replaces the
     * previous alarm instead of adding a second one. The receiver is then enabled so it can
     * receive the broadcast.
     */
    private void setAlarm(Class<?> backupDatabaseAlarmReceiverClass, long scheduleAtTime){
        final Intent serviceIntent = new Intent(context, backupDatabaseAlarmReceiverClass);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        scheduleAlarm(scheduleAtTime, pendingIntent);
        ComponentName receiver = new ComponentName(context, backupDatabaseAlarmReceiverClass);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                                      PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                      PackageManager.DONT_KILL_APP);
    }

    /**
     * Picks the most exact API the SDK level offers: API 23 and up fire even in idle (Doze) mode,
     * API 19 to 22 use setExact, and older levels use set. RTC_WAKEUP reads the time as wall-clock
     * epoch milliseconds and wakes the device. The time is stored only after the alarm is handed
     * to AlarmManager.
     */
    private void scheduleAlarm(long scheduleAtTime, PendingIntent pendingIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, scheduleAtTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, scheduleAtTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, scheduleAtTime, pendingIntent);
        }
        storeAlarmTime(scheduleAtTime);
    }

    private void clearStoredAlarmTime() {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().remove(KEY_ALARM_TIME).apply();
    }

    private void storeAlarmTime(final long alarmTime) {
        preferences.edit().putLong(KEY_ALARM_TIME, alarmTime).apply();
    }

    private long loadAlarmTime() {
        // -1 is returned when the key is absent; callers treat it as "no alarm time".
        return preferences.getLong(KEY_ALARM_TIME, -1);
    }
}
