/*
 * Fills OneButtonDialogFragment's title, content and button fields from the layout and routes
 * button clicks to onButtonClicked. unbind clears the fields and the click listener once and
 * throws on a second call.
 */
package com.quanoto.rpm.uicomponents.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoto.rpm.uicomponents.R;

public class OneButtonDialogFragment_ViewBinding implements Unbinder
{
	private OneButtonDialogFragment target;

	/**
	 * Held so unbind can still reach the view to detach its click listener after target.button is
	 * nulled.
	 */
	private View buttonView;

	public OneButtonDialogFragment_ViewBinding(final OneButtonDialogFragment target, final View source)
	{
		this.target = target;

		target.title = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'title'", TextView.class);
		target.content = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'content'", TextView.class);

		View view = Utils.findRequiredView(source, R.id.dialog_button, "field 'button' and method 'onButtonClicked'");
		target.button = Utils.castView(view, R.id.dialog_button, "field 'button'", Button.class);
		buttonView = view;
		// The debouncing listener drops a repeat click that arrives before the reset posted to the
		// main thread runs, so a double tap does not run onButtonClicked twice.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			public void doClick(final View clicked)
			{
				target.onButtonClicked();
			}
		});
	}

	@Override
	public void unbind()
	{
		OneButtonDialogFragment target = this.target;
		if (null == target)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.title = null;
		target.content = null;
		target.button = null;

		buttonView.setOnClickListener(null);
		buttonView = null;
	}
}
