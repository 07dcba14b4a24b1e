/*
 * Shows each dialog fragment in a Robolectric activity and drives it as a user would. The interval
 * dialog splits a second count across hour, minute and second pickers and reports the chosen
 * total. The pass-code and initialize dialogs refuse a wrong code and accept the one passed in
 * their arguments. The one-button dialog shows its content and reports its button. Listeners write
 * into heard, which JUnit recreates for every test, and a successful click is expected to dismiss
 * the dialog.
 */
package com.quanoto.rpm.uicomponents.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.quanoto.rpm.uicomponents.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private AppCompatActivity activity;
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * show only queues a fragment transaction, and idling the main looper commits it, so getDialog
     * is non-null and showing.
     */
    private void show(final DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
    }

    /**
     * The tests below expect the dialogs to accept "1234". PassCodeDialogFragment is expected to
     * hand SOURCE, 7, to its listener.
     */
    private static Bundle passCodeArgs() {
        final Bundle args = new Bundle();
        args.putString("PASS_CODE", "1234");
        args.putInt("SOURCE", 7);
        return args;
    }

    @Test
    public void intervalShowsInitialTimeAndReportsSelectedSeconds() {
        // 3725 s = 3600 + 120 + 5, that is 1 h 2 min 5 s, so the pickers should show 1, 2 and 5.
        final IntervalDialogFragment dialog = IntervalDialogFragment.newInstance(
                R.string.view_more_less_more_text, android.R.string.ok, android.R.string.cancel, 3725);
        dialog.setListener(new IntervalDialogFragment.TimeSelectionListener() {
            public void onTimeSelected(final long seconds) { heard.add(seconds); }
            public void onCancelled() { heard.add("cancelled"); }
        });
        show(dialog);
        assertEquals(1, dialog.hoursPicker.getValue());
        assertEquals(2, dialog.minutesPicker.getValue());
        assertEquals(5, dialog.secondsPicker.getValue());

        // With hours and minutes at 0 the seconds cannot go below 30.
        dialog.hoursPicker.setValue(0);
        dialog.minutesPicker.setValue(0);
        // NumberPicker.setValue does not notify the change listener, so onValueChange is called
        // directly to trigger the 30-second floor.
        dialog.onValueChange(dialog.minutesPicker, 2, 0);
        assertEquals(30, dialog.secondsPicker.getValue());

        ((android.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 0 h 0 min 30 s is reported as the single total 30, as a long.
        assertEquals(List.of(30L), heard);
    }

    @Test
    public void passCodeIsRefusedThenAccepted() {
        final PassCodeDialogFragment dialog = new PassCodeDialogFragment();
        dialog.setArguments(passCodeArgs());
        dialog.setListener(heard::add);
        show(dialog);
        // Before any input is entered, the positive button is disabled.
        assertFalse(dialog.positiveButton.isEnabled());

        dialog.dialogInput.setText("0000");
        dialog.positiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A wrong code empties the input, shows the incorrect-code error and leaves the listener
        // uncalled.
        assertEquals("", dialog.dialogInput.getText().toString());
        assertEquals(activity.getString(R.string.pass_code_dialog_incorrect_code), dialog.inputLayout.getError().toString());
        assertTrue(heard.isEmpty());

        dialog.dialogInput.setText("1234");
        // Typing a new code clears the error before any click.
        assertNull(dialog.inputLayout.getError());
        dialog.positiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // On success the listener gets the SOURCE argument, 7, and the dialog is dismissed, so
        // getDialog returns null.
        assertEquals(List.of(7), heard);
        assertNull(dialog.getDialog());
    }

    @Test
    public void initializeCodeIsRefusedThenAccepted() {
        final InitializeDialogFragment dialog = new InitializeDialogFragment();
        dialog.setArguments(passCodeArgs());
        dialog.setListener(() -> heard.add("verified"));
        show(dialog);
        assertFalse(dialog.positiveButton.isEnabled());

        // The error is checked without idling the looper, so the click handler must set it
        // synchronously. The positive button is disabled again after the refusal.
        dialog.dialogInput.setText("12");
        dialog.positiveButton.performClick();
        assertEquals(activity.getString(R.string.initialize_dialog_code_incorrect), dialog.inputLayout.getError().toString());
        assertFalse(dialog.positiveButton.isEnabled());

        dialog.dialogInput.setText("1234");
        dialog.positiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("verified"), heard);
        assertNull(dialog.getDialog());
    }

    @Test
    public void oneButtonShowsItsTextsAndReportsTheClick() {
        final OneButtonDialogFragment dialog = new OneButtonDialogFragment();
        final Bundle args = new Bundle();
        // No title argument is given, so the title view is expected to be GONE.
        args.putInt("arg_content", R.string.achievement_progress_complete);
        args.putInt("arg_button_text", android.R.string.ok);
        dialog.setArguments(args);
        dialog.setClickListener(heard::add);
        show(dialog);
        assertEquals(android.view.View.GONE, dialog.title.getVisibility());
        assertEquals(activity.getString(R.string.achievement_progress_complete), dialog.content.getText().toString());
        // A non-cancelable DialogFragment is not dismissed by back press or by a touch outside it.
        assertFalse(dialog.isCancelable());

        dialog.button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click listener receives the clicked button view itself, and the dialog is then
        // dismissed.
        assertEquals(List.of(dialog.button), heard);
        assertNull(dialog.getDialog());
    }
}
