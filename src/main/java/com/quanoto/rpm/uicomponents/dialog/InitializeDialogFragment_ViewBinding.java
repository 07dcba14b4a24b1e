/*
 * Connects InitializeDialogFragment to its inflated layout. The constructor looks up each view by
 * id and stores it in the fragment's fields. It forwards editor actions and text changes on the
 * pass-code field to the fragment's onEditorAction and onInputTextChanged. unbind reverses this
 * once, nulling the fields and detaching both listeners; a second unbind throws.
 */
package com.quanoto.rpm.uicomponents.dialog;

import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.quanoto.rpm.uicomponents.R;

public class InitializeDialogFragment_ViewBinding implements Unbinder
{
	private InitializeDialogFragment target;

	/**
	 * Kept apart from target.dialogInput because unbind nulls that field before it detaches the
	 * listeners from this view.
	 */
	private View editorView;
	/**
	 * removeTextChangedListener needs the very instance that was added, so it is stored rather
	 * than recreated.
	 */
	private TextWatcher textWatcher;

	public InitializeDialogFragment_ViewBinding(final InitializeDialogFragment target, final View source)
	{
		this.target = target;

		target.title = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'title'", TextView.class);
		// The description names every binding on this view and appears in the error raised if the
		// id is absent from the layout.
		View view = Utils.findRequiredView(source, R.id.dialog_pass_code_input_text,
								"field 'dialogInput', method 'onEditorAction', and method 'onInputTextChanged'");
		target.dialogInput = Utils.castView(view, R.id.dialog_pass_code_input_text,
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

			// Only the during-change callback is forwarded; the before and after callbacks do
			// nothing.
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
			{
				target.onInputTextChanged(s, start, before, count);
			}
		};
		view1.addTextChangedListener(textWatcher);

		target.negativeButton = Utils.findRequiredViewAsType(source, R.id.dialog_left_button, "field 'negativeButton'", Button.class);
		target.positiveButton = Utils.findRequiredViewAsType(source, R.id.dialog_right_button, "field 'positiveButton'", Button.class);
		target.inputLayout = Utils.findRequiredViewAsType(source, R.id.dialog_pass_code_input_layout, "field 'inputLayout'", TextInputLayout.class);
	}

	@Override
	public void unbind()
	{
		InitializeDialogFragment target = this.target;
		if (null == target)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target = null;

		target.title = null;
		target.dialogInput = null;
		target.negativeButton = null;
		target.positiveButton = null;
		target.inputLayout = null;

		((TextView) editorView).setOnEditorActionListener(null);
		((TextView) editorView).removeTextChangedListener(textWatcher);
		textWatcher = null;
		editorView = null;
	}
}
