/*
 * Shows the pause checkbox and the duration preference, and keeps the duration's subtitle on the
 * expected resume time. After the preferences are inflated, the component injects preferences and
 * presenter. Setting the view makes the presenter call bindPreferences, which attaches this
 * fragment as change listener. Enabling the pause or picking a duration goes through the presenter
 * to showPauseEndTime, which sets the subtitle and stores the resume time; onStart uses that
 * stored time to clear an expired pause. While the fragment is resumed, a receiver unchecks the
 * box when the resume action is broadcast.
 */
package com.quanoto.rpm.monitoring.pauselocation.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.quanoto.rpm.monitoring.api.pauselocation.PauseLocationComponentProvider;
import com.quanoto.rpm.studyphoneusagetracker.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PauseSettingsFragment extends PreferenceFragmentCompat implements
        Preference.OnPreferenceChangeListener, PauseSettingsPresenter.PauseSettingsView {

    /**
     * Both fields are set by injectFragment in onCreatePreferences and are null before it.
     */
    public SharedPreferences preferences;
    public PauseSettingsPresenter presenter;

    private PauseDurationPreference durationPreference;
    private CheckBoxPreference pauseCheckBox;
    private BroadcastReceiver resumeReceiver;

    public static PauseSettingsFragment newInstance() {
        return new PauseSettingsFragment();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Inflation comes first, because bindPreferences, reached through presenter.setView, looks
        // the preferences up by key.
        addPreferencesFromResource(R.xml.preferences_settings);

        ((PauseLocationComponentProvider)requireActivity().getApplication())
                .component()
                .injectFragment(this);

        presenter.setView(this);
    }

    @Override
    public void bindPreferences() {
        setupPauseCheckBox();
        setupDurationPreference();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is registered on every resume; onPause() unregisters it, so the two calls must
        // stay paired.
        presenter.onViewResumed();
    }

    @Override
    public void onStart() {
        super.onStart();

        pauseCheckBox.setChecked(preferences.getBoolean("key_location_pause", false));

        // The pause has ended once the stored resume time has passed
        if (System.currentTimeMillis() > preferences
                .getLong("key_resume_time_millis", 0L)) {

            // setChecked stores false without calling onPreferenceChange. With no stored resume
            // time, the default 0 is always in the past, so the box ends up unchecked.
            pauseCheckBox.setChecked(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances the registration made on each resume.
        requireActivity().unregisterReceiver(resumeReceiver);
    }

    @Override
    public void registerResumeReceiver() {
        resumeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Intents without an action are ignored; only the resume action, which the filter
                // below admits, unchecks the box.
                if (TextUtils.isEmpty(action)) return;
                switch (action) {
                    case "Settings.action.RESUME_LOCATION": {
                        pauseCheckBox.setChecked(false);
                    }
                }
            }
        };

        requireActivity().registerReceiver(resumeReceiver, new IntentFilter("Settings.action.RESUME_LOCATION"));
    }

    private void setupDurationPreference() {
        durationPreference = (PauseDurationPreference) findPreference("key_location_pause_duration");
        durationPreference.setOnPreferenceChangeListener(this);

        // On subsequent visits, make sure to update subtitle of duration preference to current schedule
        durationPreference.setSummary(buildResumeSubtitle());
    }

    private String buildResumeSubtitle() {
        long duration = preferences.getLong(
                "key_location_pause_duration", 0);

        // If no resume date was saved, the subtitle shows now plus the stored duration, e.g.
        // 3,600,000 ms gives a time one hour ahead.
        long resumeDate = preferences.getLong(
                "key_location_resume_date",
                System.currentTimeMillis() + duration);

        // The pattern follows the device's 24-hour setting, with seconds, and adds an AM/PM marker
        // in 12-hour mode.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                DateFormat.is24HourFormat(getActivity())
                        ? "dd.MM HH:mm:ss"
                        : "dd.MM h:mm:ss a",
                Locale.getDefault());

        return getResources().getString(R.string.preferences_pause_location_duration_subtitle)
                + " "
                + simpleDateFormat.format(resumeDate);
    }

    private void setupPauseCheckBox() {
        pauseCheckBox = (CheckBoxPreference) findPreference("key_location_pause");
        pauseCheckBox.setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        if (preference.getKey().equals("key_location_pause")) {

            // Only enabling reaches the presenter; the value is stored either way, because this
            // method returns true.
            if ((boolean)newValue) {
                long duration = preferences.getLong("key_location_pause_duration", 0);
                presenter.onPauseEnabled(duration);
            }

        } else if (preference.getKey().equals("key_location_pause_duration")) {
            // The duration preference hands over milliseconds as a Long, so the unboxing cast
            // holds.
            presenter.onDurationChanged((long) newValue);
        }

        return true;
    }

    @Override
    public void showPauseEndTime(long pauseDurationMillis) {

        // The end time counts from now, not from when the pause began: at 10:00:00 with 1,800,000
        // ms, the subtitle shows the day and month at 10:30:00.
        long resumeTime = System.currentTimeMillis() + pauseDurationMillis;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(resumeTime);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM 'at' HH:mm:ss", Locale.getDefault());
        String summary = getResources().getString(R.string.preferences_pause_location_duration_subtitle)
                + " "
                + simpleDateFormat.format(calendar.getTime());
        durationPreference.setSummary(summary);

        // Both keys get the same instant: the date feeds the subtitle, and the millis feed the
        // expiry check in onStart().
        saveResumeTimes(calendar.getTimeInMillis(), resumeTime);
    }

    private void saveResumeTimes(long resumeDate, long resumeTimeMillis) {
        // apply() writes to disk asynchronously, but the in-memory values change at once, so a
        // read right after sees them.
        preferences
                .edit()
                .putLong("key_location_resume_date", resumeDate)
                .putLong("key_resume_time_millis", resumeTimeMillis)
                .apply();
    }

}
