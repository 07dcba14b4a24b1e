/*
 * Tests MainActivity's permission handling, its active and study-ended home texts, and the pause
 * settings in SettingsActivity. setUp first stores an activation code and a study end about ten
 * days ahead. Tests then grant or refuse permissions through Robolectric shadows and check which
 * service was started, what the home fragment shows, or what a settings click stored in the
 * PreferenceStore.
 */
package com.quanoto.rpm.studyphoneusagetracker.activities;

import static com.quanoto.rpm.studyphoneusagetracker.activities.Screens.idle;
import static com.quanoto.rpm.studyphoneusagetracker.activities.Screens.text;
import static com.quanoto.rpm.studyphoneusagetracker.activities.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreferenceCompat;
import androidx.fragment.app.DialogFragment;
import android.widget.NumberPicker;

import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationCode;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.service.GeneralService;
import com.quanoto.rpm.studyphoneusagetracker.service.PostActivationService;
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The main screen's permission flow, its two states, and the pause settings. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    /**
     * Every test starts from an activated phone; the afterTheStudy test additionally marks
     * monitoring as finished.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activate(Screens.prefs());
    }

    /** The phone counts as activated, with ten days of the study left. */
    public static void activate(PreferenceStore prefs) {
        prefs.setActivationCode(new ActivationCode("1001", "a1"));
        // Sets the end one minute short of ten days from now. The granted-permissions test expects
        // the home screen to show this as "10 days remaining".
        prefs.setFinishedMonitoringTimestamp(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(10) - 60_000);
    }

    public static void grantAll(Application app) {
        // Runtime permissions alone are not enough; usage stats is an app-op, so it is set to
        // MODE_ALLOWED for this uid and package separately.
        shadowOf(app).grantPermissions(PermissionChecker.runtimePermissions);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /**
     * The showPermissionsFirst flag travels in the intent from createIntent, as it does when
     * onboarding starts MainActivity.
     */
    private MainActivity launch(boolean showPermissionsFirst) {
        return Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app, showPermissionsFirst)).setup().get();
    }

    private String nextService() {
        // getNextStartedService removes what it returns, so each call reads the next start, and it
        // yields null once none is left.
        Intent service = shadowOf(app).getNextStartedService();
        return service == null ? null : service.getComponent().getClassName();
    }

    @Test
    public void grantedPermissionsStartMonitoringUnderTheActivatedHome() {
        grantAll(app);
        MainActivity activity = launch(true);
        // With every permission granted, launching starts GeneralService and shows the active home
        // text.
        assertEquals(GeneralService.class.getName(), nextService());
        assertEquals("Monitoring is active", text(top(activity), R.id.home_text_title));
        assertEquals("10 days remaining", text(top(activity), R.id.home_text_info));
    }

    @Test
    public void refusedPermissionsStillLeadToTheUsageAccessPrompt() {
        // Usage access is set to MODE_IGNORED and no runtime permission is granted, so the
        // activity must request them, fine location among them, before any service starts.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainActivity activity = launch(true);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertNull(nextService());
        // Clears starts made so far, so the later getNextStartedActivity returns the intent from
        // the prompt's button.
        shadowOf(activity).clearNextStartedActivities();

        int[] refused = new int[asked.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Each requested permission is answered as denied with request code 0. Even so, the
        // activity must go on to the usage-access prompt.
        activity.onRequestPermissionsResult(0, asked, refused);
        idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void afterTheStudyOnlyTheRemainingUploadStarts() {
        // With monitoring marked finished and permissions not asked first, launching starts
        // PostActivationService and shows the ended text.
        Screens.prefs().setFinishedMonitoring(true);
        MainActivity activity = launch(false);
        assertEquals(PostActivationService.class.getName(), nextService());
        assertEquals("The study has ended", text(top(activity), R.id.home_text_title));
    }

    @Test
    public void pauseAndDurationSetInSettingsReachThePauseState() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) top(activity);
        SwitchPreferenceCompat audio = settings.findPreference("pause_audio");
        audio.performClick();
        idle();
        assertTrue(audio.isChecked());
        // Turning the audio pause on stores a paused-until time, with -1 as the default when
        // absent. It must lie more than 59 minutes ahead.
        long pausedUntil = Screens.prefs().getAudioMonitoringPausedUntil(-1);
        assertTrue(pausedUntil > System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(59));

        Preference duration = settings.findPreference("pause_audio_duration");
        duration.performClick();
        idle();
        // The duration picker is shown as a DialogFragment under the tag "DurationPickerDialog".
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DurationPickerDialog");
        ((NumberPicker) picker.getDialog().findViewById(R.id.hours_picker)).setValue(2);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Two hours on the picker are stored as 7200 seconds. The pause end must then move more
        // than 55 minutes past the one stored by the switch.
        assertEquals(TimeUnit.HOURS.toSeconds(2), Screens.prefs().getLastAudioMonitoringPauseDuration(0));
        assertTrue(Screens.prefs().getAudioMonitoringPausedUntil(-1) > pausedUntil + TimeUnit.MINUTES.toMillis(55));
    }

    @Test
    public void touchingAnUnpausedTypesDurationOpensThePicker() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) top(activity);
        // The location-aware duration row is disabled while its pause is off. A disabled
        // Preference ignores performClick, so the row is touched through real touch events
        // instead.
        assertFalse(settings.findPreference("pause_location_aware_duration").isEnabled());
        // The list adapter maps the preference key to its row position; that row's window location
        // gives where to touch.
        int position = ((PreferenceGroup.PreferencePositionCallback) settings.getListView().getAdapter()).getPreferenceAdapterPosition("pause_location_aware_duration");
        int[] at = new int[2];
        settings.getListView().findViewHolderForAdapterPosition(position).itemView.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart, 10 px inside the row's top-left corner, make a tap on the
        // disabled row, which must still open the picker.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DurationPickerDialog"));
    }
}
