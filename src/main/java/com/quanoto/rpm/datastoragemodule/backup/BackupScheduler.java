/*
 * Drives periodic backups using an active flag, a set of outstanding locks and an alarm set
 * through alarmScheduler at the current time plus the interval. When onAlarmTriggered runs while
 * backups are active and no lock is held, it starts BackupService as a wakeful service. If a lock
 * is held it cancels alarms instead, and releasing the last lock starts the service when no alarm
 * is pending. startBackup must set the active flag before scheduling does anything, and every
 * method touching the shared flag, lock set or interval is synchronized on the instance.
 */
package com.quanoto.rpm.datastoragemodule.backup;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.quanoto.rpm.datastoragemodule.R;
import com.quanoto.rpm.datastoragemodule.format.BackupAlarmScheduler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BackupScheduler extends WakefulBroadcastReceiver {
    private static final String TAG = BackupScheduler.class.getSimpleName();

    /**
     * Handle returned by acquireBackupLock; equality rests only on its random lockId, so each
     * acquisition is a separate entry in activeLocks and release removes exactly that one.
     */
    public static class BackupLock {

        private final UUID lockId = UUID.randomUUID();
        private final BackupScheduler scheduler;

        /**
         * Private, so only acquireBackupLock creates locks, and each is added to its scheduler's
         * set as it is handed out.
         */
        private BackupLock(BackupScheduler scheduler) {
            this.scheduler = scheduler;
        }

        public void release() {
            scheduler.releaseBackupLock(this);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            BackupLock that = (BackupLock) o;

            return lockId.equals(that.lockId);

        }

        @Override
        public int hashCode() {
            return lockId.hashCode();
        }
    }

    /**
     * Read once from resources; when false, scheduleNextBackup sets no alarm and clears
     * backupActive.
     */
    private final boolean schedulerEnabled;
    private Context appContext;
    private long intervalMillis;
    private BackupAlarmScheduler alarmScheduler;

    private Set<BackupLock> activeLocks = new HashSet<>();
    /**
     * Set by startBackup and cleared by stopBackup or a disabled scheduler; while false this class
     * sets no alarm and starts no backup service.
     */
    private boolean backupActive = false;

    public BackupScheduler(Context context, BackupAlarmScheduler alarmScheduler) {
        this(context, alarmScheduler, context.getResources().getInteger(R.integer.config_backup_interval));
    }

    public BackupScheduler(Context context, BackupAlarmScheduler alarmScheduler, int intervalSeconds) {
        timber.log.Timber.tag(TAG).d("constructed from 'interval' constructor");
        this.alarmScheduler = alarmScheduler;
        // Stored in milliseconds, e.g. 900 seconds becomes 900,000 ms.
        this.intervalMillis = TimeUnit.SECONDS.toMillis(intervalSeconds);
        this.appContext = context.getApplicationContext();
        this.schedulerEnabled = context.getResources().getBoolean(R.bool.backup_scheduler_enabled);
    }

    public synchronized void setBackupInterval(int intervalSeconds) {
        timber.log.Timber.tag(TAG).d("backup interval set to %d", intervalSeconds);
        // Only the next computed alarm uses the new value; an alarm already set keeps its time.
        intervalMillis = TimeUnit.SECONDS.toMillis(intervalSeconds);
    }

    /**
     * Is an alarm scheduled for a backup.
     */
    public synchronized boolean isAlarmScheduled() {
        return alarmScheduler.isBackupScheduled();
    }

    /**
     * Get the time last backup scheduled
     *
     * @return Time since epoch in milliseconds. null if not currently scheduled
     */
    public synchronized Long getLastBackupTime() {
        long time = alarmScheduler.getScheduledTime();
        // A stored time of zero or less is reported as null, meaning nothing is scheduled.
        return time > 0 ? time : null;
    }

    public synchronized void scheduleNextBackup() {
        // if scheduler disabled, return immediately
        if (!schedulerEnabled) {
            // Clearing the flag here also makes later alarms and lock releases do nothing.
            backupActive = false;
            timber.log.Timber.tag(TAG).d("Next backup not scheduled, because scheduler is disabled");
            return;
        }

        if (!backupActive){
            timber.log.Timber.tag(TAG).d("Scheduling next backup, but not active");
            return;
        }

        long currentTime = System.currentTimeMillis();
        // With an interval of 900,000 ms, an alarm requested at time T is set for T + 900,000.
        long alarmTime = currentTime + intervalMillis;

        // Used only to render the alarm time in the log line.
        SimpleDateFormat format = new SimpleDateFormat(" dd/MM HH:mm:ss.S", Locale.UK);
        timber.log.Timber.tag(TAG).d("Scheduling next backup for %s", format.format(new Date(alarmTime)));

        // Set the alarm that triggers the next backup
        alarmScheduler.scheduleBackupAt(alarmTime);
    }

    public synchronized void restartBackup() {
        timber.log.Timber.tag(TAG).d("restartBackup");
        // Alarms are cancelled before startBackup checks for a scheduled one, so it can schedule a
        // fresh alarm counted from now.
        stopBackup();
        startBackup();
    }

    public synchronized void stopBackup() {
        timber.log.Timber.tag(TAG).d("stopBackup");
        backupActive = false;
        alarmScheduler.cancelBackupAlarms();
    }

    public synchronized void startBackup() {
        timber.log.Timber.tag(TAG).d("startBackup");
        backupActive = true;
        // An alarm that is already pending is kept rather than pushed later.
        if (!isAlarmScheduled()) scheduleNextBackup();
    }

    /**
     * If no alarm is scheduled, action the backup call and queue the next alarm
     * <br/>
     * If an alarm is scheduled, nothing happens.
     */
    public synchronized void backupIfNotScheduled() {
        boolean scheduled = isAlarmScheduled();
        timber.log.Timber.tag(TAG).d("backupIfNotScheduled called, isScheduled = [" + scheduled + "]");
        // Runs the alarm path at once, then schedules the next alarm; if locks are held,
        // onAlarmTriggered cancels alarms and scheduleNextBackup sets a new one right after.
        if (!scheduled && backupActive) {
            onAlarmTriggered();
            scheduleNextBackup();
        }
    }

    public synchronized BackupLock acquireBackupLock() {
        // The logged count is taken before the new lock is added.
        timber.log.Timber.tag(TAG).d("new backup lock, there are now %d ", activeLocks.size());
        BackupLock backupLock = new BackupLock(this);
        activeLocks.add(backupLock);
        return backupLock;
    }

    /**
     * Reached only through BackupLock.release; releasing the same lock twice removes nothing the
     * second time but still runs the checks below.
     */
    private synchronized void releaseBackupLock(BackupLock backupLock) {
        timber.log.Timber.tag(TAG)
               .d("release backup lock, there are now %d", activeLocks.size());
        activeLocks.remove(backupLock);

        if (!activeLocks.isEmpty())
            return;

        // With the last lock gone, the deferred backup starts now unless a pending alarm will
        // start it later.
        if (!isAlarmScheduled() && backupActive)
            startBackupService();
    }

    public synchronized void onAlarmTriggered() {
        if (!backupActive){
            timber.log.Timber.tag(TAG).d("alarm triggered, backupIsActive false. Return");
            return;
        }

        if (activeLocks.isEmpty()) {
            timber.log.Timber.tag(TAG).d("alarm triggered, no locks");
            startBackupService();
        }
        else {
            timber.log.Timber.tag(TAG).d("alarm triggered, locks -> stopAlarms");
            // Cancelling instead of starting defers the backup; releaseBackupLock starts it once
            // the last lock is released.
            alarmScheduler.cancelBackupAlarms();
        }
    }

    /**
     * Asks BackupService to start a new database; startWakefulService holds a wake lock until the
     * service calls completeWakefulIntent.
     */
    protected void startBackupService() {
        Intent intent = BackupService.createNewDatabaseIntent(appContext, true);
        startWakefulService(appContext, intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
