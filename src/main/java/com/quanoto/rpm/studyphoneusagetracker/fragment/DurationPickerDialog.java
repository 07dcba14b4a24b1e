/*
 * Lets the user pick a duration as hours, minutes and seconds in a dialog and reports it as a
 * total number of seconds. onCreateDialog fills three NumberPickers from the seconds field, which
 * comes from setSeconds or from saved state. Each picker change recomputes that field, and
 * onSaveInstanceState stores it so a recreated dialog shows the same values. Pressing OK passes
 * the pickers' current total to the listener from setListener, while cancel reports nothing. When
 * hours and minutes are both zero, the seconds picker starts at 30.
 */
package com.quanoto.rpm.studyphoneusagetracker.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quanoto.rpm.studyphoneusagetracker.R;

import java.util.concurrent.TimeUnit;

public class DurationPickerDialog extends DialogFragment {

    /**
     * Receives the chosen duration as a total in seconds, the unit that getTotalSeconds produces.
     */
    public interface OnIntervalSetListener {
        public void onIntervalSet(long interval);
    }

    /**
     * Used by the minutes and seconds pickers so values show as two digits, such as 05; the hours
     * picker has no formatter.
     */
    private NumberPicker.Formatter formatter = (value) -> formatTwoDigits(value);
    private NumberPicker.OnValueChangeListener valueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // With 0 hours and 0 minutes the shortest duration allowed is 30 seconds; any other
            // hour or minute value lets the seconds picker go down to 0.
            if (hoursPicker.getValue() == 0 && minutesPicker.getValue() == 0) {
                secondsPicker.setMinValue(30);
            } else {
                secondsPicker.setMinValue(0);
            }

            // Kept current on every change so that onSaveInstanceState stores what the pickers
            // show.
            seconds = getTotalSeconds();
        }
    };

    private static String formatTwoDigits(int value) {
        return String.format("%02d", value);
    }

    private NumberPicker hoursPicker;
    private NumberPicker minutesPicker;
    private NumberPicker secondsPicker;

    private OnIntervalSetListener listener;
    /**
     * Duration in seconds used to fill the pickers; set by setSeconds, restored from saved state,
     * or updated on each picker change.
     */
    private long seconds;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_hms_picker, null);

        // A saved value, when present, takes priority over a value passed through setSeconds.
        if (savedInstanceState != null) {
            seconds = savedInstanceState.getLong("state_seconds");
        }

        hoursPicker = view.findViewById(R.id.hours_picker);
        hoursPicker.setOnValueChangedListener(valueChangeListener);
        hoursPicker.setWrapSelectorWheel(true);
        hoursPicker.setMinValue(0);
        hoursPicker.setMaxValue(23);

        minutesPicker = view.findViewById(R.id.minutes_picker);
        minutesPicker.setOnValueChangedListener(valueChangeListener);
        minutesPicker.setFormatter(formatter);
        minutesPicker.setWrapSelectorWheel(true);
        minutesPicker.setMinValue(0);
        minutesPicker.setMaxValue(59);

        secondsPicker = view.findViewById(R.id.seconds_picker);
        secondsPicker.setOnValueChangedListener(valueChangeListener);
        secondsPicker.setFormatter(formatter);
        secondsPicker.setWrapSelectorWheel(true);
        secondsPicker.setMinValue(0);
        secondsPicker.setMaxValue(59);

        // set seconds
        hoursPicker.setValue((int) (seconds / 3600));
        // Splits the total into the pickers: 3725 seconds gives 3725 / 3600 = 1 hour, 125 / 60 = 2
        // minutes and 3725 % 60 = 5 seconds.
        minutesPicker.setValue((int) (seconds % 3600 / 60));
        secondsPicker.setValue((int) (seconds % 60));

        final DurationPickerDialog dialog = this;
        // The negative button has no handler, so cancel only closes the dialog and never calls the
        // listener.
        builder.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> dialog.onPositiveClick(dialogInterface, i));
        builder.setNegativeButton(android.R.string.cancel, null);

        builder.setView(view);

        return builder.create();
    }

    /**
     * Reads the pickers again instead of the seconds field; if no listener is set, the choice is
     * dropped.
     */
    private void onPositiveClick(DialogInterface dialogInterface, int i) {
        if (listener != null) {
            listener.onIntervalSet(getTotalSeconds());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong("state_seconds", seconds);
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    public void setListener(OnIntervalSetListener listener) {
        this.listener = listener;
    }

    /**
     * For 1 h, 2 min and 5 s this gives 3600 + 120 + 5 = 3725; the largest possible value is
     * 23:59:59, which is 86399.
     */
    private long getTotalSeconds() {
        return TimeUnit.HOURS.toSeconds(hoursPicker.getValue()) + TimeUnit.MINUTES.toSeconds(minutesPicker.getValue()) + secondsPicker.getValue();
    }
}
