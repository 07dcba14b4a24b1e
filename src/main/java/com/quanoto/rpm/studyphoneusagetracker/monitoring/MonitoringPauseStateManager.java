/*
 * Keeps the pause state of three monitoring streams: location-unaware, location-aware and audio.
 * Each state is stored in preferences as an end time, with -1 meaning not paused, and mirrored
 * into a BehaviorSubject. Pausing stores the end time, schedules an exact wake-up alarm whose
 * broadcast reaches one of the receivers below, and emits a paused state. That receiver injects
 * the manager and calls dispatchResumeIntent, which resumes the matching stream. The constructor
 * first clears end times already in the past, then seeds each subject from preferences.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;

import java.util.Calendar;
import java.util.Date;

public class MonitoringPauseStateManager {

    /**
     * Immutable snapshot sent on the streams. resumeTime is null when not paused and holds the
     * planned end otherwise.
     */
    public static class PauseState {

        private final boolean paused;
        private final Date resumeTime;

        public PauseState(boolean paused, Date resumeTime) {
            this.paused = paused;
            this.resumeTime = resumeTime;
        }

        public boolean isPaused() {
            return paused;
        }

        public Date getResumeTime() {
            return resumeTime;
        }
    }

    private static final String TAG = MonitoringPauseStateManager.class.getSimpleName();

    /**
     * These three empty subclasses give each resume action its own receiver class for
     * buildResumePendingIntent to target.
     */
    public static class ResumeLocationUnawareMonitoringAlarmReceiver extends BaseResumeAlarmReceiver {}
    public static class ResumeLocationAwareMonitoringAlarmReceiver extends BaseResumeAlarmReceiver {}
    public static class ResumeAudioMonitoringAlarmReceiver extends BaseResumeAlarmReceiver {}

    public static abstract class BaseResumeAlarmReceiver extends androidx.legacy.content.WakefulBroadcastReceiver {

        /**
         * Filled by inject(this) in onReceive, so it is null until a broadcast arrives.
         */
        MonitoringPauseStateManager manager;

        @Override
        public void onReceive(Context context, Intent intent) {
            timber.log.Timber.tag(TAG)
                    .d("Resume monitoring alarm [" + intent.getAction() + "]");
            // Injection has to run before dispatch, because the manager field is otherwise still
            // null on this receiver instance.
            ComponentHolder.getComponent().inject(this);
            manager.dispatchResumeIntent(intent);
        }
    }

    private final Context context;
    private final PreferenceStore preferences;

    /**
     * A BehaviorSubject keeps the latest state, so any new subscriber immediately gets the current
     * pause state for that stream.
     */
    private final io.reactivex.subjects.BehaviorSubject<PauseState> locationUnawarePauseSubject
            = io.reactivex.subjects.BehaviorSubject.create();

    private final io.reactivex.subjects.BehaviorSubject<PauseState> locationAwarePauseSubject
            = io.reactivex.subjects.BehaviorSubject.create();

    private final io.reactivex.subjects.BehaviorSubject<PauseState> audioPauseSubject
            = io.reactivex.subjects.BehaviorSubject.create();

    /**
     * Shared value for every unpaused emission, carrying a null resume time.
     */
    private final PauseState NOT_PAUSED = new PauseState(false, null);

    public MonitoringPauseStateManager(Context context, PreferenceStore preferences) {
        this.context = context;
        this.preferences = preferences;
        // Cleaning preferences first means the seeding below sees -1 for any end time already
        // passed. For example, a stored end of 5000 ms read when the clock is past 5000 is
        // rewritten to -1 and emitted as NOT_PAUSED.
        clearExpiredResumes();
        locationUnawarePauseSubject.onNext(toPauseState(storedLocationUnawareResume()));
        locationAwarePauseSubject.onNext(toPauseState(storedLocationAwareResume()));
        audioPauseSubject.onNext(toPauseState(storedAudioResume()));
    }

    private long storedLocationUnawareResume() {
        return preferences.getLocationUnawareMonitoringPausedUntil(-1L);
    }

    private long storedLocationAwareResume() {
        return preferences.getLocationAwareMonitoringPausedUntil(-1L);
    }

    private long storedAudioResume() {
        return preferences.getAudioMonitoringPausedUntil(-1L);
    }

    /**
     * -1 is the stored marker for not paused. Any other value is taken as the epoch-millisecond
     * end of a pause.
     */
    private PauseState toPauseState(long resumeTimeMillis) {
        if (resumeTimeMillis == -1) {
            return NOT_PAUSED;
        } else {
            return new PauseState(true, new Date(resumeTimeMillis));
        }
    }

    private void clearExpiredResumes() {
        if (isExpired(storedLocationAwareResume())) {
            preferences.setLocationAwareMonitoringPausedUntil(-1L);
        }
        if (isExpired(storedLocationUnawareResume())) {
            preferences.setLocationUnawareMonitoringPausedUntil(-1L);
        }
        if (isExpired(storedAudioResume())) {
            preferences.setAudioMonitoringPausedUntil(-1L);
        }
    }

    /**
     * Actions that match none of the three strings are ignored.
     */
    public void dispatchResumeIntent(Intent intent) {
        if ("com.quanoto.studyphoneusagetracker.monitoring.RESUME_AUDIO_MONITORING".equals(intent.getAction())) {
            resumeAudio();
        } else if ("com.quanoto.studyphoneusagetracker.monitoring.RESUME_LOCATION_AWARE_MONITORING".equals(intent.getAction())) {
            resumeLocationAware();
        } else if ("com.quanoto.studyphoneusagetracker.monitoring.RESUME_LOCATION_UNAWARE_MONITORING".equals(intent.getAction())) {
            resumeLocationUnaware();
        }
    }

    /**
     * Persists the end time, schedules the alarm, then notifies observers. Calling this again
     * while already paused replaces the end time with one counted from now.
     */
    public void pauseLocationAware(long seconds) {
        long resumeTime = futureTimeMillis(seconds);
        preferences.setLocationAwareMonitoringPausedUntil(resumeTime);
        scheduleResumeAlarm(resumeTime, "com.quanoto.studyphoneusagetracker.monitoring.RESUME_LOCATION_AWARE_MONITORING");
        locationAwarePauseSubject.onNext(new PauseState(true, new Date(resumeTime)));
    }

    /**
     * The pending alarm is left in place. When it fires later, it only stores -1 again and
     * re-emits NOT_PAUSED.
     */
    public void resumeLocationAware() {
        preferences.setLocationAwareMonitoringPausedUntil(-1L);
        locationAwarePauseSubject.onNext(NOT_PAUSED);
    }

    public void pauseLocationUnaware(long seconds) {
        long resumeTime = futureTimeMillis(seconds);
        preferences.setLocationUnawareMonitoringPausedUntil(resumeTime);
        scheduleResumeAlarm(resumeTime, "com.quanoto.studyphoneusagetracker.monitoring.RESUME_LOCATION_UNAWARE_MONITORING");
        locationUnawarePauseSubject.onNext(new PauseState(true, new Date(resumeTime)));
    }

    public void resumeLocationUnaware() {
        preferences.setLocationUnawareMonitoringPausedUntil(-1L);
        locationUnawarePauseSubject.onNext(NOT_PAUSED);
    }

    public void pauseAudio(long seconds) {
        long resumeTime = futureTimeMillis(seconds);
        preferences.setAudioMonitoringPausedUntil(resumeTime);
        scheduleResumeAlarm(resumeTime, "com.quanoto.studyphoneusagetracker.monitoring.RESUME_AUDIO_MONITORING");
        audioPauseSubject.onNext(new PauseState(true, new Date(resumeTime)));
    }

    public void resumeAudio() {
        preferences.setAudioMonitoringPausedUntil(-1L);
        audioPauseSubject.onNext(NOT_PAUSED);
    }

    /**
     * Adds the seconds to the current wall-clock time. For example, 3600 seconds requested at
     * 10:00 gives the millisecond value for 11:00.
     */
    private long futureTimeMillis(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, (int) seconds);
        return calendar.getTimeInMillis();
    }

    /**
     * -1 counts as expired, so clearExpiredResumes simply writes -1 back for streams that are not
     * paused. A time exactly equal to now is not expired, because after() is strict.
     */
    private boolean isExpired(long timeToCheckMillis) {
        if (timeToCheckMillis == -1) {
            return true;
        }
        Date now = new Date();
        Date timeToCheck = new Date(timeToCheckMillis);
        return now.after(timeToCheck);
    }

    public io.reactivex.Observable<PauseState> locationUnawarePauseStream() {
        return locationUnawarePauseSubject.hide();
    }

    public io.reactivex.Observable<PauseState> locationAwarePauseStream() {
        return locationAwarePauseSubject.hide();
    }

    public io.reactivex.Observable<PauseState> audioPauseStream() {
        return audioPauseSubject.hide();
    }

    private void scheduleResumeAlarm(long resumeTime, String action) {
        timber.log.Timber.tag(TAG).d("Schedule resume of [" + action + "] at [" + new Date(resumeTime).toString() + "]");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From Android M, setExactAndAllowWhileIdle lets the alarm fire during idle mode, while
        // older versions use setExact. RTC_WAKEUP matches the wall-clock millis stored in
        // preferences and wakes the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, resumeTime, buildResumePendingIntent(action));
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, resumeTime, buildResumePendingIntent(action));
        }
    }

    /**
     * Maps each action to its receiver class and a distinct request code. Any other action throws
     * IllegalArgumentException, but the only callers are the three pause methods, which pass the
     * known constants.
     */
    private PendingIntent buildResumePendingIntent(String action) {
        Class receiverClass;
        int requestCode;
        if ("com.quanoto.studyphoneusagetracker.monitoring.RESUME_AUDIO_MONITORING".equals(action)) {
            receiverClass = ResumeAudioMonitoringAlarmReceiver.class;
            requestCode = 101;
        } else if ("com.quanoto.studyphoneusagetracker.monitoring.RESUME_LOCATION_AWARE_MONITORING".equals(action)) {
            receiverClass = ResumeLocationAwareMonitoringAlarmReceiver.class;
            requestCode = 102;
        } else if ("com.quanoto.studyphoneusagetracker.monitoring.RESUME_LOCATION_UNAWARE_MONITORING".equals(action)) {
            receiverClass = ResumeLocationUnawareMonitoringAlarmReceiver.class;
            requestCode = 103;
        } else {
            throw new IllegalArgumentException("action is unrecognised");
        }
        Intent intent = new Intent(context, receiverClass);
        intent.setAction(action);
        // FLAG_CANCEL_CURRENT cancels an existing matching PendingIntent before creating this one.
        // As a result, repeated pauses of the same stream leave only the newest resume alarm able
        // to deliver.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
