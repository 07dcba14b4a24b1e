package com.quanoto.rpm.studyphoneusagetracker.fragment;

import static com.quanoto.rpm.studyphoneusagetracker.activities.Screens.await;
import static com.quanoto.rpm.studyphoneusagetracker.activities.Screens.click;
import static com.quanoto.rpm.studyphoneusagetracker.activities.Screens.idle;
import static com.quanoto.rpm.studyphoneusagetracker.activities.Screens.text;
import static com.quanoto.rpm.studyphoneusagetracker.activities.Screens.top;
import static com.quanoto.rpm.studyphoneusagetracker.activities.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationCode;
import com.quanoto.rpm.studyphoneusagetracker.activities.MainActivity;
import com.quanoto.rpm.studyphoneusagetracker.activities.MainActivityTest;
import com.quanoto.rpm.studyphoneusagetracker.activities.Screens;
import com.quanoto.rpm.studyphoneusagetracker.activities.SettingsActivity;
import com.quanoto.rpm.studyphoneusagetracker.di.factory.StandInServer;
import com.quanoto.rpm.studyphoneusagetracker.licenses.LicenseDetailFragment;
import com.quanoto.rpm.studyphoneusagetracker.licenses.LicenseFragment;
import com.quanoto.rpm.studyphoneusagetracker.service.GeneralService;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/** The home screen's menu, its notification dialogs and deactivation by PIN. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @ClassRule
    public static final StandInServer server = new StandInServer("5001:a");
    private Application app;
    private MainActivity activity;


    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MainActivityTest.activate(Screens.prefs());
        MainActivityTest.grantAll(app);
    }

    private HomeFragment launch(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return (HomeFragment) top(activity);
    }

    private static AlertDialog latestDialog() {
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void menuItemsOpenTheirScreens() throws Exception {
        HomeFragment home = launch(MainActivity.createIntent(app, false));
        // The audio frequency dialog left empty keeps the frequency.
        int frequency = home.recordingFrequency.getRecordingFrequency();
        shadowOf(activity).clickMenuItem(R.id.action_update_audio_recording_frequency);
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.audio_recording_frequency_edit_text)).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(frequency, home.recordingFrequency.getRecordingFrequency());

        shadowOf(activity).clickMenuItem(R.id.action_about);
        idle();
        assertTrue(top(activity) instanceof AboutFragment);
        assertEquals("1.2.4", text(top(activity), R.id.version));

        click(top(activity), R.id.about_licenses_button);
        assertTrue(top(activity) instanceof LicenseFragment);
        RecyclerView list = view(top(activity), R.id.recyclerView);
        assertTrue(list.getAdapter().getItemCount() > 10);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertTrue(top(activity) instanceof LicenseDetailFragment);
        assertTrue(text(top(activity), R.id.license_detail_text).contains("Apache License"));
        // The detail replaces the whole stack; back brings the home screen and its menu back.
        activity.onBackPressed();
        idle();
        assertTrue(top(activity) instanceof LicenseFragment);

        shadowOf(activity).clickMenuItem(R.id.action_help);
        idle();
        assertTrue(top(activity) instanceof HelpFragment);

        shadowOf(activity).clickMenuItem(R.id.action_backup_overview);
        idle();
        BackupOverviewFragment backup = (BackupOverviewFragment) top(activity);
        await(() -> text(backup, R.id.total_files).length() > 0);
        assertEquals("0 files", text(backup, R.id.pending_upload_files));

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReminderNotificationOpensItsDialog() {
        launch(MainActivity.createIntent(app, false).putExtra("notificationType", "LOW_STORAGE"));
        assertEquals("Low storage", title(latestDialog()));
    }

    private void enterPin(String pin) {
        shadowOf(activity).clickMenuItem(R.id.action_deactivate);
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.deactivation_pin_entry)).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deactivationChecksThePinAndWiFiThenEndsTheStudy() throws Exception {
        HomeFragment home = launch(MainActivity.createIntent(app, false));
        // A real activation at the stand-in, so the server knows this phone.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        home.activationManager.activate(new ActivationCode("5001", "a"), "42").blockingAwait();
        RxAndroidPlugins.reset();

        enterPin("b");
        assertEquals("Wrong PIN", title(latestDialog()));

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        enterPin("a");
        assertEquals("No Wi-Fi", title(latestDialog()));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        enterPin("a");
        await(() -> "Deactivated".equals(title(ShadowAlertDialog.getLatestAlertDialog())));
        assertTrue(Screens.prefs().isFinishedMonitoring());
        assertEquals("The study has ended", text(home, R.id.home_text_title));
        // The end-of-study alarm, now due, stops GeneralService.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        alarms.getScheduledAlarms().stream().filter(alarm -> alarm.getTriggerAtMs() <= System.currentTimeMillis()).forEach(alarms::fireAlarm);
        idle();
        assertEquals(GeneralService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
