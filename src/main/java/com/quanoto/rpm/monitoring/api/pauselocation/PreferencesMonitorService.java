/*
 * Watches shared preferences in the background and turns pause settings into scheduler actions.
 * Once onCreate has injected the preferences and scheduler fields, changes to the pause flag or
 * pause duration reach onSharedPreferenceChanged. That method sets or cancels the resume alarm and
 * broadcasts pause or resume actions through the scheduler. onStartCommand can promote the service
 * to the foreground when the starting intent carries notification extras, and onDestroy removes
 * the listener.
 */
package com.quanoto.rpm.monitoring.api.pauselocation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.quanoto.rpm.monitoring.pauselocation.PauseLocationScheduler;

public class PreferencesMonitorService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Both fields are filled by the component in onCreate and are null until then.
     */
    public SharedPreferences preferences;
    public PauseLocationScheduler scheduler;

    @Override
    public void onCreate() {
        super.onCreate();
        ((PauseLocationComponentProvider)getApplication()).component().injectService(this);
        // Registration must follow injection, because preferences is null before it.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Foreground promotion is tried only on API 26 and above and only when the caller supplied
        // a notification ID; a plain start, such as the settings screen's, leaves the service in
        // the background.
        if (Build.VERSION.SDK_INT >= 26) {
            if (intent != null && intent.hasExtra("NOTIFICATION_ID")) {
                startForegroundNotification(intent);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startForegroundNotification(Intent intent) {
        timber.log.Timber.d("Starting in foreground...", new Object[0]);
        int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager == null) {
            timber.log.Timber.w("Cannot connect to NotificationManager: not starting service in foreground");
            return;
        }
        String channel = intent.getStringExtra("NOTIFICATION_CHANNEL_ID");
        String channelName = intent.getStringExtra("NOTIFICATION_CHANNEL_NAME");
        // A missing ID or icon extra reads as 0; an icon of 0 is skipped below, so no small icon
        // is set.
        int icon = intent.getIntExtra("NOTIFICATION_ICON", 0);

        // The channel ID and name come from the starting intent's extras, and the channel is
        // created before the notification that refers to it is built.
        NotificationChannel notificationChannel = new NotificationChannel(
                channel, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        manager.createNotificationChannel(notificationChannel);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_MIN)
                .setOnlyAlertOnce(true)
                .setCategory(Notification.CATEGORY_SERVICE);
        if (icon != 0) {
            builder.setSmallIcon(icon);
        }

        startForeground(notificationId, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if (key.equals("key_location_pause")) {
            // Turning the pause on arms the resume alarm for the stored duration (0 if unset) and
            // announces the pause; turning it off cancels the alarm and announces an immediate
            // resume.
            boolean pause = sharedPreferences.getBoolean("key_location_pause", false);
            if (pause) {
                long duration = sharedPreferences.getLong("key_location_pause_duration", 0);
                scheduler.scheduleResume(duration);
                Intent intent = new Intent("Settings.action.PAUSE_LOCATION");
                scheduler.sendBroadcast(intent);
            } else {
                scheduler.cancelResume();
                Intent intent = new Intent("Settings.action.RESUME_LOCATION");
                scheduler.sendBroadcast(intent);
            }
        } else if (key.equals("key_location_pause_duration")) {
            // A new duration re-arms the alarm from the current time whether or not the pause flag
            // is set, e.g. changing it to 1,800,000 ms at time T moves the resume to T +
            // 1,800,000.
            long duration = sharedPreferences.getLong("key_location_pause_duration", 0);
            scheduler.scheduleResume(duration);

            // The first duration change only reschedules, later ones also pause location
            if (!sharedPreferences.getBoolean("first_call", true)) {
                Intent intent = new Intent("Settings.action.PAUSE_LOCATION");
                scheduler.sendBroadcast(intent);
            }
            // The flag is written after the check, so only the first duration change recorded in
            // these preferences skips the pause broadcast.
            sharedPreferences.edit().putBoolean("first_call", false).apply();

        }

    }

}
