package com.quanoto.rpm.monitoring.pauselocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quanoto.rpm.studyphoneusagetracker.monitoring.MonitoringPauseStateManager;

import java.util.concurrent.TimeUnit;

/**
 * Takes the PAUSE_LOCATION and RESUME_LOCATION broadcasts of the pause settings to the
 * location-aware monitoring pause.
 */
public class PauseLocationReceiver extends BroadcastReceiver {

    private final MonitoringPauseStateManager pauseStateManager;
    private final SharedPreferences preferences;

    public PauseLocationReceiver(MonitoringPauseStateManager pauseStateManager, SharedPreferences preferences) {
        this.pauseStateManager = pauseStateManager;
        this.preferences = preferences;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("Settings.action.PAUSE_LOCATION".equals(intent.getAction())) {
            // The chosen duration is stored in milliseconds; the manager counts seconds.
            long duration = preferences.getLong("key_location_pause_duration", 0);
            pauseStateManager.pauseLocationAware(TimeUnit.MILLISECONDS.toSeconds(duration));
        } else if ("Settings.action.RESUME_LOCATION".equals(intent.getAction())) {
            pauseStateManager.resumeLocationAware();
        }
    }
}
