/*
 * Shows a dialog that asks for a pass code and compares the entry with the PASS_CODE argument.
 * Only on an exact match does it call OnVerifiedListener.onVerified and close. The positive button
 * starts disabled when the dialog shows, and the text watcher then enables or disables it as the
 * field fills or empties. Both that button and the keyboard's Done action run the same check. A
 * wrong entry clears the field and shows an error that stays until the next character is typed.
 */
package com.quanoto.rpm.uicomponents.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;
import com.quanoto.rpm.uicomponents.R;

public class InitializeDialogFragment extends DialogFragment implements DialogInterface.OnShowListener
{
	public static final String  TAG = "InitializeDialogFragment";

	private OnVerifiedListener listener;
	private String             passCode;

	@BindView(R.id.dialog_title) TextView      title;
	@BindView(R.id.dialog_pass_code_input_text) EditText      dialogInput;
	@BindView(R.id.dialog_pass_code_input_layout) TextInputLayout inputLayout;
	@BindView(R.id.dialog_left_button)   Button          negativeButton;
	@BindView(R.id.dialog_right_button)   Button          positiveButton;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		final FragmentActivity context = requireActivity();

		final View view = LayoutInflater.from(context).inflate(R.layout.dialog_initialize, null);
		ButterKnife.bind(this, view);

		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle).setView(view).create();
		dialog.setOnShowListener(this);

		// Read once per dialog creation; checkPassCode compares it with String.equals, so the
		// match is exact and case-sensitive.
		passCode = getArguments().getString("PASS_CODE");

		final Window window = dialog.getWindow();
		if (null != window)
		{
			// Asks the window to show the soft keyboard as soon as it gains focus, so the code can
			// be typed straight away.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
										WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}

		// The negative button only dismisses; the listener is not told.
		negativeButton.setOnClickListener(view1 -> dismissDialog(dialog, view1));
		positiveButton.setOnClickListener(this::onPositiveClicked);

		return dialog;
	}

	private static void dismissDialog(final AlertDialog dialog, final View view)
	{
		dialog.dismiss();
	}

	private void onPositiveClicked(final View view)
	{
		checkPassCode();
	}

	private void checkPassCode()
	{
		if (passCode.equals(dialogInput.getText().toString()))
		{
			listener.onVerified();
			dismiss();
		}
		else
		{
			// Clearing the field re-enters onInputTextChanged with empty text, which disables the
			// positive button. The error set next is not cleared by that path, so it stays until
			// the user types again.
			dialogInput.setText("");
			showError(true);
		}
	}

	@OnEditorAction(R.id.dialog_pass_code_input_text)
	boolean onEditorAction(final int actionId)
	{
		// Done runs the check whatever the positive button's state, so an empty field also reaches
		// checkPassCode.
		if (EditorInfo.IME_ACTION_DONE == actionId)
		{
			checkPassCode();
		}

		// Returning false leaves the action unconsumed, so the editor's own Done handling still
		// runs.
		return false;
	}

	@OnTextChanged(value = R.id.dialog_pass_code_input_text, callback = OnTextChanged.Callback.TEXT_CHANGED)
	void onInputTextChanged(final CharSequence s, final int start, final int before, final int count)
	{
		if (s.length() > 0)
		{
			// Text entered, ensure Positive button enabled and error displayed cleared
			setPositiveEnabled(true);
			showError(false);
		}
		else
		{
			// Text gone, ensure Positive button disabled
			setPositiveEnabled(false);
		}
	}

	private void setPositiveEnabled(final boolean positiveEnabled)
	{
		positiveButton.setEnabled(positiveEnabled);
	}

	private void showError(final boolean error)
	{
		if (error)
		{
			inputLayout.setError(getString(R.string.initialize_dialog_code_incorrect));
		}
		else
		{
			inputLayout.setError(null);
		}
	}

	@Override
	public void onShow(final DialogInterface dialog)
	{
		// The field is empty on first show and no text change has fired yet, so the button is
		// disabled here.
		setPositiveEnabled(false);
	}

	public void setListener(final OnVerifiedListener listener)
	{
		this.listener = listener;
	}

	public interface OnVerifiedListener
	{
		void onVerified();
	}
}
