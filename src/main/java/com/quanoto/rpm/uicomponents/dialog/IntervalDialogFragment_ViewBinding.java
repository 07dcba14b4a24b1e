/*
 * Assigns the three NumberPicker fields of IntervalDialogFragment from the inflated layout by id.
 * unbind clears them once and throws if called again.
 */
package com.quanoto.rpm.uicomponents.dialog;

import android.view.View;
import android.widget.NumberPicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoto.rpm.uicomponents.R;

public class IntervalDialogFragment_ViewBinding implements Unbinder
{
	private IntervalDialogFragment target;

	public IntervalDialogFragment_ViewBinding(final IntervalDialogFragment target, final View source)
	{
		this.target = target;

		// Each lookup fails with the quoted field name if its id is missing from the layout.
		target.hoursPicker = Utils.findRequiredViewAsType(source, R.id.hours_picker, "field 'hoursPicker'", NumberPicker.class);
		target.minutesPicker = Utils.findRequiredViewAsType(source, R.id.minutes_picker, "field 'minutesPicker'", NumberPicker.class);
		target.secondsPicker = Utils.findRequiredViewAsType(source, R.id.seconds_picker, "field 'secondsPicker'", NumberPicker.class);
	}

	@Override
	public void unbind()
	{
		IntervalDialogFragment target = this.target;
		if (null == target)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Cleared first, so a repeated unbind hits the null check above instead of clearing the
		// fields twice.
		this.target = null;

		target.hoursPicker = null;
		target.minutesPicker = null;
		target.secondsPicker = null;
	}
}
