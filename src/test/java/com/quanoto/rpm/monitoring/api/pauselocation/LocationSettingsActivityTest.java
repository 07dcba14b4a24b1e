/*
 * Drives LocationSettingsActivity and its PauseSettingsFragment through Robolectric to check the
 * location pause setting. A stored pause is shown until its resume time has passed, and checking
 * or unchecking the box pauses or resumes monitoring. A duration chosen in the interval dialog is
 * stored even after the screen is recreated. State lives in the default shared preferences and in
 * the monitoring preferences read through Screens.prefs, and Screens.idle runs pending work after
 * each click.
 */
package com.quanoto.rpm.monitoring.api.pauselocation;

import static com.quanoto.rpm.studyphoneusagetracker.activities.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceManager;

import com.quanoto.rpm.monitoring.pauselocation.ui.PauseSettingsFragment;
import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.studyphoneusagetracker.activities.Screens;
import com.quanoto.rpm.uicomponents.dialog.IntervalDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocationSettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Looked up again on each call, because recreate replaces the activity and with it the
     * fragment.
     */
    private static PauseSettingsFragment fragment(ActivityController<LocationSettingsActivity> screen) {
        return (PauseSettingsFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.activity_settings_content);
    }

    private long pausedUntil() {
        // Returns -1 when no pause is stored, which is what a resume must restore.
        return Screens.prefs().getLocationAwareMonitoringPausedUntil(-1L);
    }

    @Test
    public void showsAStoredPauseUntilItsResumeTimeHasPassed() {
        // Two hours ahead, and written under both resume keys, so the screen sees a pause still in
        // force.
        long resume = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2);
        prefs.edit().putBoolean("key_location_pause", true).putLong("key_resume_time_millis", resume)
                .putLong("key_location_resume_date", resume).commit();

        ActivityController<LocationSettingsActivity> screen = Robolectric.buildActivity(LocationSettingsActivity.class).setup();
        CheckBoxPreference box = fragment(screen).findPreference("key_location_pause");

        assertTrue(box.isChecked());
        // Follows the device's 12/24-hour setting, e.g. "02.01 15:04:05" or "02.01 3:04:05 PM".
        String date = new SimpleDateFormat(DateFormat.is24HourFormat(app) ? "dd.MM HH:mm:ss" : "dd.MM h:mm:ss a", Locale.getDefault()).format(resume);
        assertEquals("Location resumes on " + date, fragment(screen).findPreference("key_location_pause_duration").getSummary().toString());
        assertEquals(PreferencesMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Moving the resume time one second into the past and taking the screen through pause,
        // stop and restart must uncheck the same box.
        prefs.edit().putLong("key_resume_time_millis", System.currentTimeMillis() - 1000).commit();
        screen.pause().stop().restart();
        assertFalse(box.isChecked());
    }

    @Test
    public void checkingTheBoxPausesLocationMonitoringForTheDurationAndUncheckingResumesIt() {
        prefs.edit().putLong("key_location_pause_duration", TimeUnit.MINUTES.toMillis(30)).commit();
        ActivityController<LocationSettingsActivity> screen = Robolectric.buildActivity(LocationSettingsActivity.class).setup();
        Robolectric.buildService(PreferencesMonitorService.class).create();
        CheckBoxPreference box = fragment(screen).findPreference("key_location_pause");
        // Computed just before the click; the 2000 ms tolerance in the checks below covers the
        // time that passes in between.
        long resume = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30);

        box.performClick();
        idle();

        assertEquals(resume, pausedUntil(), 2000);
        assertEquals(resume, prefs.getLong("key_resume_time_millis", 0), 2000);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        boolean resumeAlarm = false;
        // Looks for an alarm whose PendingIntent carries the RESUME_LOCATION action and that fires
        // within 2 s of the expected resume time.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            resumeAlarm |= "Settings.action.RESUME_LOCATION".equals(shadowOf(alarm.operation).getSavedIntent().getAction())
                    && Math.abs(alarm.triggerAtTime - resume) < 2000;
        }
        assertTrue(resumeAlarm);

        // The second click unchecks the box, and the paused-until value must go back to -1.
        box.performClick();
        idle();
        assertEquals(-1L, pausedUntil());
    }

    /**
     * Opens the interval dialog, recreates the activity and expects the dialog to be restored
     * under the "interval_dialog" tag. It then picks 2 h 15 min and confirms.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDurationChosenInTheDialogIsStoredAlsoAfterTheScreenIsRecreated() {
        ActivityController<LocationSettingsActivity> screen = Robolectric.buildActivity(LocationSettingsActivity.class).setup();
        fragment(screen).findPreference("key_location_pause_duration").performClick();
        idle();
        screen.recreate();
        idle();

        IntervalDialogFragment dialog = (IntervalDialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("interval_dialog");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        NumberPicker hours = alert.findViewById(R.id.hours_picker);
        // Before any choice the hour picker shows 1.
        assertEquals(1, hours.getValue());
        hours.setValue(2);
        ((NumberPicker) alert.findViewById(R.id.minutes_picker)).setValue(15);
        Button ok = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        // The OK button's text colour must differ from the value Screens.drawnAt returns for the
        // button.
        assertNotEquals(Screens.drawnAt(ok), ok.getCurrentTextColor());
        ok.performClick();
        idle();

        // 2 h 15 min is 135 min, i.e. 8,100,000 ms, and the resume time is set 135 minutes from
        // now.
        assertEquals(TimeUnit.MINUTES.toMillis(135), prefs.getLong("key_location_pause_duration", 0));
        assertEquals(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(135), prefs.getLong("key_resume_time_millis", 0), 2000);
    }
}
