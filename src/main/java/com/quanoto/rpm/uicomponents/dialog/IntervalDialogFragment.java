/*
 * Presents hour, minute and second pickers for choosing a duration, seeded from an initial number
 * of seconds and reported back as a total in seconds. newInstance packs the title, button texts
 * and initial time into the arguments. onCreateDialog binds the pickers, reads those arguments,
 * sets the picker ranges and then the values, and builds an AlertDialog whose buttons call the
 * TimeSelectionListener. While hours and minutes are both zero, each picker change raises the
 * seconds picker's minimum to minSeconds.
 */
package com.quanoto.rpm.uicomponents.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoto.rpm.uicomponents.R;

public class IntervalDialogFragment extends DialogFragment implements NumberPicker.OnValueChangeListener
{
	@BindView(R.id.hours_picker)   NumberPicker hoursPicker;
	@BindView(R.id.minutes_picker)   NumberPicker minutesPicker;
	@BindView(R.id.seconds_picker)   NumberPicker secondsPicker;

	private TimeSelectionListener listener;

	/**
	 * Lowest seconds value offered while hours and minutes are both zero, so seconds below 30 are
	 * unavailable in that case.
	 */
	private int minSeconds = 30;
	private long initialTime;

	private int          titleRes;
	private int          positiveTextRes;
	private int          negativeTextRes;

	private static String formatTwoDigits(final int value)
	{
		// Pads to two digits, so 5 becomes "05". It is used for the minutes and seconds pickers,
		// while hours show unpadded.
		return String.format("%02d", value);
	}

	@SuppressLint("DefaultLocale")
	private NumberPicker.Formatter formatter = IntervalDialogFragment::formatTwoDigits;

	public static IntervalDialogFragment newInstance(final int titleRes, final int positiveTextRes,
														final int negativeTextRes, final long initialTime)
	{
		final IntervalDialogFragment dialogFragment = new IntervalDialogFragment();

		final Bundle args = new Bundle();
		args.putInt("title", titleRes);
		args.putInt("positive_text", positiveTextRes);
		args.putInt("negative_text", negativeTextRes);
		args.putLong("initial_time", initialTime);

		dialogFragment.setArguments(args);

		return dialogFragment;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_preference_interval_dialog, null, false);
		ButterKnife.bind(this, contentView);

		readArguments();

		setupPickers();
		// Values are set after setupPickers, so the 0..23 and 0..59 ranges already apply.
		setPickerValues();

		return buildDialog(contentView);
	}

	private void readArguments()
	{
		final Bundle arguments = getArguments();
		titleRes = arguments.getInt("title");
		positiveTextRes = arguments.getInt("positive_text");
		negativeTextRes = arguments.getInt("negative_text");
		initialTime = arguments.getLong("initial_time");
	}

	private Dialog buildDialog(View contentView)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
		builder.setView(contentView);

		builder.setPositiveButton(positiveTextRes, (dialog, which) -> IntervalDialogFragment.this.onPositive(dialog, which));
		builder.setNegativeButton(negativeTextRes, (dialog, which) -> IntervalDialogFragment.this.onNegative(dialog, which));

		builder.setTitle(titleRes);
		return builder.create();
	}

	private void onPositive(final DialogInterface dialog, final int which)
	{
		// AlertDialog closes itself after either button's handler returns, so neither handler
		// calls dismiss.
		listener.onTimeSelected(getSelectedSeconds());
	}

	private void onNegative(final DialogInterface dialog, final int which)
	{
		listener.onCancelled();
	}

	private void setupPickers()
	{
		hoursPicker.setOnValueChangedListener(this);
		hoursPicker.setWrapSelectorWheel(true);
		hoursPicker.setMaxValue(23);
		hoursPicker.setMinValue(0);

		minutesPicker.setOnValueChangedListener(this);
		minutesPicker.setWrapSelectorWheel(true);
		minutesPicker.setMaxValue(59);
		minutesPicker.setMinValue(0);
		minutesPicker.setFormatter(formatter);

		secondsPicker.setOnValueChangedListener(this);
		secondsPicker.setWrapSelectorWheel(true);
		secondsPicker.setMaxValue(59);
		secondsPicker.setMinValue(0);
		secondsPicker.setFormatter(formatter);
	}

	private void setPickerValues()
	{
		// Splits the seconds into fields. For 3725: hours 3725/3600 = 1, minutes (3725 % 3600)/60
		// = 125/60 = 2, seconds 3725 % 60 = 5.
		hoursPicker.setValue((int) (initialTime / 3600));
		minutesPicker.setValue((int) ((initialTime % 3600) / 60));
		secondsPicker.setValue((int) (initialTime % 60));
	}

	public void setListener(final TimeSelectionListener listener)
	{
		this.listener = listener;
	}

	private long getSelectedSeconds()
	{
		// Inverse of setPickerValues: 1 h 2 min 5 s gives 3600 + 120 + 5 = 3725. The sum is
		// computed in int and widened to long on return.
		return hoursPicker.getValue() * 3600 +
			   minutesPicker.getValue() * 60 +
			   secondsPicker.getValue();
	}

	/**
	 * All three pickers report here and their values are read fresh each time, so changing any of
	 * them re-evaluates the minimum.
	 */
	@Override
	public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal)
	{
		// Enforce a minimum number of seconds when hours and minutes are both zero
		if (0 == hoursPicker.getValue() &&
			0 == minutesPicker.getValue())
		{
			secondsPicker.setMinValue(minSeconds);
		}
		else
		{
			secondsPicker.setMinValue(0);
		}
	}

	public interface TimeSelectionListener
	{
		void onTimeSelected(final long seconds);

		void onCancelled();
	}
}
