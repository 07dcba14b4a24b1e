/*
 * Preference screen that wires three switch-and-duration pairs to an injected
 * MonitoringPausePresenter. onCreatePreferences inflates the XML, injects the presenter, looks up
 * six preferences by key, registers forwarding listeners and only then attaches itself as the
 * view. The presenter answers through the show* callbacks. A pause state sets the switch and
 * enables its duration row, a resume time fills that row's summary, and a duration opens a
 * DurationPickerDialog whose result goes to the matching presenter setter.
 */
package com.quanoto.rpm.studyphoneusagetracker.fragment;

import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder;
import com.quanoto.rpm.studyphoneusagetracker.presenter.MonitoringPausePresenter;

import java.util.Date;

import javax.inject.Inject;

/**
 * Pauses location-aware, location-unaware and audio monitoring, each for a duration of its own.
 * The switches only ask the presenter; their state follows the pause state it reports.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements MonitoringPausePresenter.MonitoringPauseView {

    /**
     * Filled by ComponentHolder's component in onCreatePreferences, so it is null before that
     * call.
     */
    @Inject
    public MonitoringPausePresenter presenter;

    private SwitchPreferenceCompat locationAwarePause;
    private SwitchPreferenceCompat locationUnawarePause;
    private SwitchPreferenceCompat audioPause;
    private Preference locationAwareDuration;
    private Preference locationUnawareDuration;
    private Preference audioDuration;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Inflating comes first because findPreference only finds preferences already added to the
        // screen.
        addPreferencesFromResource(R.xml.preferences_pause_monitoring);
        ComponentHolder.getComponent().inject(this);

        // These keys must match preferences_pause_monitoring; a missing key leaves the field null
        // and the listener calls below throw NullPointerException.
        locationAwarePause = findPreference("pause_location_aware");
        locationUnawarePause = findPreference("pause_location_unaware");
        audioPause = findPreference("pause_audio");
        locationAwareDuration = findPreference("pause_location_aware_duration");
        locationUnawareDuration = findPreference("pause_location_unaware_duration");
        audioDuration = findPreference("pause_audio_duration");

        // Returning false leaves the switch unchanged; it flips only when the presenter calls
        // showLocationAwarePauseEnabled. The cast holds because a SwitchPreferenceCompat reports
        // its new value as a Boolean.
        locationAwarePause.setOnPreferenceChangeListener((preference, value) -> {
            presenter.setLocationAwarePause((Boolean) value);
            return false;
        });
        locationUnawarePause.setOnPreferenceChangeListener((preference, value) -> {
            presenter.setLocationUnawarePause((Boolean) value);
            return false;
        });
        audioPause.setOnPreferenceChangeListener((preference, value) -> {
            presenter.setAudioPause((Boolean) value);
            return false;
        });
        // Returning true marks the click handled; the picker opens only when the presenter calls
        // back showLocationAwarePauseDuration with a length.
        locationAwareDuration.setOnPreferenceClickListener(preference -> {
            presenter.showLocationAwarePauseDuration();
            return true;
        });
        locationUnawareDuration.setOnPreferenceClickListener(preference -> {
            presenter.showLocationUnawarePauseDuration();
            return true;
        });
        audioDuration.setOnPreferenceClickListener(preference -> {
            presenter.showAudioPauseDuration();
            return true;
        });

        // Attached last, so any state the presenter pushes on attach finds every preference and
        // listener in place.
        presenter.setView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached in onDestroy, matching setView in onCreatePreferences, which runs during
        // creation.
        presenter.detachView();
    }

    @Override
    public void showLocationAwarePauseEnabled(boolean locationAwarePauseEnabled) {
        showPauseEnabled(locationAwarePause, locationAwareDuration, locationAwarePauseEnabled);
    }

    @Override
    public void showLocationAwareResumeTime(Date resumeAt) {
        showResumeTime(locationAwareDuration, resumeAt);
    }

    @Override
    public void showAudioPauseEnabled(boolean audioPauseEnabled) {
        showPauseEnabled(audioPause, audioDuration, audioPauseEnabled);
    }

    @Override
    public void showAudioResumeTime(Date resumeAt) {
        showResumeTime(audioDuration, resumeAt);
    }

    @Override
    public void showLocationUnawarePauseEnabled(boolean locationUnawarePauseEnabled) {
        showPauseEnabled(locationUnawarePause, locationUnawareDuration, locationUnawarePauseEnabled);
    }

    @Override
    public void showLocationUnawareResumeTime(Date resumeAt) {
        showResumeTime(locationUnawareDuration, resumeAt);
    }

    @Override
    public void showAudioPauseDuration(long pauseDurationSeconds) {
        // All three duration callbacks reuse showDurationPicker; only the presenter setter that
        // receives the chosen value differs.
        showDurationPicker(pauseDurationSeconds, presenter::setAudioPauseDuration);
    }

    @Override
    public void showLocationAwarePauseDuration(long pauseDuration) {
        showDurationPicker(pauseDuration, presenter::setLocationAwarePauseDuration);
    }

    @Override
    public void showLocationUnawarePauseDuration(long pauseDuration) {
        showDurationPicker(pauseDuration, presenter::setLocationUnawarePauseDuration);
    }

    /**
     * The duration stays clickable while not paused (AppearDisabledPreference), to set the next
     * pause's length.
     */
    private void showPauseEnabled(SwitchPreferenceCompat pause, Preference duration, boolean paused) {
        pause.setChecked(paused);
        duration.setEnabled(paused);
    }

    private void showResumeTime(Preference duration, Date resumeAt) {
        // Formats only the time of day in the device's 12- or 24-hour style, so a resume time on
        // another day shows no date.
        duration.setSummary(getString(R.string.settings_resume_at, DateFormat.getTimeFormat(requireContext()).format(resumeAt)));
    }

    private void showDurationPicker(long seconds, DurationPickerDialog.OnIntervalSetListener listener) {
        // Seconds and listener are set before show(), so the dialog has both when it first runs.
        DurationPickerDialog dialog = new DurationPickerDialog();
        dialog.setSeconds(seconds);
        dialog.setListener(listener);
        dialog.show(getParentFragmentManager(), DurationPickerDialog.class.getSimpleName());
    }
}
