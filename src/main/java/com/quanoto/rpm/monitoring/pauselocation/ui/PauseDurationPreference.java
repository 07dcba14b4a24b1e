/*
 * Stores a pause duration in milliseconds as a preference and edits it through an interval dialog
 * that works in seconds. onSetInitialValue reads the persisted or default value and caches it as
 * seconds. A click opens the dialog with that value, and the dialog's selection is converted back
 * to milliseconds, offered to the change listener and persisted. Dialogs are shown under a fixed
 * tag, so a dialog restored after recreation can be reconnected in onAttached.
 */
package com.quanoto.rpm.monitoring.pauselocation.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.uicomponents.dialog.IntervalDialogFragment;

import java.util.concurrent.TimeUnit;

public class PauseDurationPreference extends Preference implements IntervalDialogFragment.TimeSelectionListener {

    /**
     * Fallback of one hour, 3,600,000 ms, used when nothing is persisted and no default is
     * declared.
     */
    private static final long DEFAULT_DURATION_MILLIS = TimeUnit.HOURS.toMillis(1);

    private IntervalDialogFragment dialog;
    /**
     * The current value in seconds, the unit the dialog expects; the stored preference is in
     * milliseconds.
     */
    private long durationSeconds;

///////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////


    public PauseDurationPreference(Context context) {
        this(context, null);
    }

    public PauseDurationPreference(Context context, AttributeSet attrs) {
        // Uses the platform dialog preference style as the default style attribute.
        this(context, attrs, android.R.attr.dialogPreferenceStyle);
    }

    public PauseDurationPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public PauseDurationPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

///////////////////////////////////////////////////////////////////////////
// Overrides
///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onClick() {
        // Don't open another dialog while one is already showing
        if (dialog!=null && dialog.getDialog()!=null && dialog.getDialog().isShowing()) {
            return;
        }
        showDurationDialog();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // After recreation the fragment manager restores a showing dialog under its tag, but not
        // its listener; this preference takes it over again.
        dialog = (IntervalDialogFragment) findHostActivity().getSupportFragmentManager()
                .findFragmentByTag("interval_dialog");
        if (dialog != null) {
            dialog.setListener(this);
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return readDefaultValue(a, index);
    }

    protected Long readDefaultValue(TypedArray a, int index) {
        // -1 marks an absent attribute: a declared default of 600000 yields 600000L milliseconds,
        // while a missing one falls back to the superclass result.
        final long duration = a.getInt(index, -1);
        if (duration != -1) {
            return duration;
        }
        return (Long) super.onGetDefaultValue(a, index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        super.onSetInitialValue(restoreValue, defaultValue);

        final long duration;
        // When restoring, the persisted millis are read with the one-hour fallback; otherwise the
        // declared default, or the fallback if there is none, is written out. Either way the cache
        // ends up in seconds, e.g. 5,400,000 ms becomes 5400.
        if (restoreValue) {
            duration = getPersistedLong(DEFAULT_DURATION_MILLIS);
        } else {
            duration = defaultValue == null ? DEFAULT_DURATION_MILLIS : (Long) defaultValue;
            if (shouldPersist()) persistLong(duration);
        }

        durationSeconds = TimeUnit.MILLISECONDS.toSeconds(duration);

    }

    private void showDurationDialog() {
        this.dialog = IntervalDialogFragment.newInstance(
                R.string.preferences_pause_location_duration,
                android.R.string.ok,
                android.R.string.cancel,
                durationSeconds);
        // The dialog is already created at this point; without an AppCompatActivity host it is
        // never shown and the call throws.
        if (findHostActivity() == null) {
            throw new ClassCastException("AppCompatActivity needed as a base context");
        }

        dialog.setListener(this);
        dialog.show(findHostActivity().getSupportFragmentManager(), "interval_dialog");
    }

    /**
     * Preference contexts are the activity itself or often a ContextThemeWrapper around it. An
     * activity is a ContextThemeWrapper too, so it is tested first. Only one level is unwrapped,
     * and deeper nesting returns null.
     */
    private AppCompatActivity findHostActivity() {
        Context context = getContext();
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextThemeWrapper) {
            ContextThemeWrapper wrapper = (ContextThemeWrapper) context;
            Context baseContext = wrapper.getBaseContext();
            if (baseContext instanceof AppCompatActivity) {
                return (AppCompatActivity) baseContext;
            }
        }
        return null;
    }

    @Override
    public void onTimeSelected(long durationSeconds) {
        this.durationSeconds = durationSeconds;

        long durationMillis = TimeUnit.SECONDS.toMillis(durationSeconds);

        // callChangeListener runs the registered listener before anything is stored; a listener
        // returning false, or a non-persistent preference, leaves storage unchanged although the
        // cache was updated. E.g. 1800 s becomes 1,800,000 ms.
        if (callChangeListener(durationMillis) && shouldPersist()) {
            persistLong(durationMillis);
        }
    }

    @Override
    public void onCancelled() {
    }
}
