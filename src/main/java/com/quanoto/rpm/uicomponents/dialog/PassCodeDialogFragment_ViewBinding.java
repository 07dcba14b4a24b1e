/*
 * Wires PassCodeDialogFragment to its layout. The pass-code field, its input layout and both
 * buttons are found by id and stored in the fragment. Editor actions and text changes on the field
 * go to onEditorAction and onInputTextChanged, and the buttons go to onNegativeClicked and
 * onPositiveClicked. unbind undoes all of it once, nulling the fields before detaching listeners
 * through separately held view references, and throws if called again.
 */
package com.quanoto.rpm.uicomponents.dialog;

import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.quanoto.rpm.uicomponents.R;

public class PassCodeDialogFragment_ViewBinding implements Unbinder
{
	private PassCodeDialogFragment target;

	/**
	 * These views are held apart from the target's fields, which unbind nulls before it removes
	 * listeners from them.
	 */
	private View editorView;
	/**
	 * Stored so removeTextChangedListener gets the very instance that was added.
	 */
	private TextWatcher textWatcher;
	private View negativeButtonView;
	private View positiveButtonView;

	public PassCodeDialogFragment_ViewBinding(final PassCodeDialogFragment target, final View source)
	{
		this.target = target;

		// A missing id fails with this description, which lists every binding on the view.
		View view = Utils.findRequiredView(source, R.id.dialog_pass_code_password,
								"field 'dialogInput', method 'onEditorAction', and method 'onInputTextChanged'");
		target.dialogInput = Utils.castView(view, R.id.dialog_pass_code_password,
											"field 'dialogInput'", EditText.class);
		editorView = view;
		TextView view1 = (TextView) view;
		view1.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(final TextView textView, final int actionId, final android.view.KeyEvent event)
			{
				return target.onEditorAction(actionId);
			}
		});
		textWatcher = new TextWatcher()
		{
			public void afterTextChanged(final android.text.Editable editable)
			{
			}

			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
			{
			}

			// Only the during-change callback is forwarded; the other two do nothing.
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
			{
				target.onInputTextChanged(s, start, before, count);
			}
		};
		view1.addTextChangedListener(textWatcher);

		target.inputLayout = Utils.findRequiredViewAsType(source, R.id.dialog_pass_code_input_layout, "field 'inputLayout'", TextInputLayout.class);

		view = Utils.findRequiredView(source, R.id.dialog_pass_code_negative_button,
								"field 'negativeButton' and method 'onNegativeClicked'");
		target.negativeButton = Utils.castView(view, R.id.dialog_pass_code_negative_button,
												"field 'negativeButton'", Button.class);
		negativeButtonView = view;
		// Debounced: a second click before the reset posted to the main thread runs is dropped, so
		// one double tap cannot dismiss twice.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			public void doClick(final View clicked)
			{
				target.onNegativeClicked();
			}
		});

		view = Utils.findRequiredView(source, R.id.dialog_pass_code_positive_button,
								"field 'positiveButton' and method 'onPositiveClicked'");
		target.positiveButton = Utils.castView(view, R.id.dialog_pass_code_positive_button,
											"field 'positiveButton'", Button.class);
		positiveButtonView = view;
		// The same debouncing applies, so a quick double tap on the positive button runs
		// checkPassCode only once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			public void doClick(final View clicked)
			{
				target.onPositiveClicked();
			}
		});
	}

	@Override
	public void unbind()
	{
		PassCodeDialogFragment target = this.target;
		if (null == target)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}

		// Cleared first, so a second unbind fails the null check above.
		this.target = null;

		target.dialogInput = null;
		target.inputLayout = null;
		target.negativeButton = null;
		target.positiveButton = null;

		((TextView) editorView).setOnEditorActionListener(null);
		((TextView) editorView).removeTextChangedListener(textWatcher);
		textWatcher = null;
		editorView = null;

		negativeButtonView.setOnClickListener(null);
		negativeButtonView = null;

		positiveButtonView.setOnClickListener(null);
		positiveButtonView = null;
	}
}
