/*
 * Asks for a pass code and, when the typed text equals the PASS_CODE argument, tells the
 * OnPassCodeVerifiedListener which SOURCE asked and closes. The positive button is disabled on
 * show and then follows whether the field is empty through the text watcher. The positive button
 * always runs the check; the keyboard's Done action runs it only while that button is enabled. A
 * wrong code clears the field and shows an error until the next keystroke, and the negative button
 * and a cancel both dismiss.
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;
import com.quanoto.rpm.uicomponents.R;

public class PassCodeDialogFragment extends DialogFragment implements DialogInterface.OnShowListener
{
	private OnPassCodeVerifiedListener listener;

	/**
	 * Kept so the cancel callback can dismiss this dialog rather than the interface it is handed.
	 */
	private AlertDialog dialog;

	@BindView(R.id.dialog_pass_code_password) EditText      dialogInput;
	@BindView(R.id.dialog_pass_code_input_layout) TextInputLayout inputLayout;
	@BindView(R.id.dialog_pass_code_negative_button)   Button          negativeButton;
	@BindView(R.id.dialog_pass_code_positive_button)   Button          positiveButton;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		final FragmentActivity context = requireActivity();

		final View view = LayoutInflater.from(context).inflate(R.layout.dialog_pass_code, null);
		ButterKnife.bind(this, view);

		dialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle)
					.setView(view)
					.setOnCancelListener(this::dismissDialog)
					.create();

		final Window window = dialog.getWindow();
		if (null != window)
		{
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
											WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}

		dialog.setOnShowListener(this);

		return dialog;
	}

	private void dismissDialog(final DialogInterface dialog)
	{
		this.dialog.dismiss();
	}

	private void checkPassCode()
	{
		// The expected code is read from the arguments on every check rather than cached.
		if (dialogInput.getText().toString().equals(getArguments().getString("PASS_CODE")))
		{
			notifyPassCodeVerified();
			dismiss();
		}
		else
		{
			// setText("") re-enters onInputTextChanged with empty text, which disables the
			// positive button. The error is set afterwards and nothing clears it until text is
			// entered.
			dialogInput.setText("");
			setErrorVisible(true);
		}
	}

	protected void notifyPassCodeVerified()
	{
		// SOURCE defaults to 0 when absent. Because the method is protected, a subclass can
		// override how verification is reported.
		listener.onPassCodeVerified(getArguments().getInt("SOURCE", 0));
	}

	@OnClick(R.id.dialog_pass_code_positive_button)
	void onPositiveClicked()
	{
		checkPassCode();
	}

	@OnClick(R.id.dialog_pass_code_negative_button)
	void onNegativeClicked()
	{
		dismiss();
	}

	@OnEditorAction(R.id.dialog_pass_code_password)
	boolean onEditorAction(final int actionId)
	{
		if (EditorInfo.IME_ACTION_DONE == actionId)
		{
			// Skipping the check while the button is disabled means Done on an empty field does
			// nothing.
			if (isPositiveEnabled())
			{
				checkPassCode();
			}
		}

		// Returning false leaves the action unconsumed, so the editor's own Done handling still
		// runs.
		return false;
	}

	@OnTextChanged(value = R.id.dialog_pass_code_password, callback = OnTextChanged.Callback.TEXT_CHANGED)
	void onInputTextChanged(final CharSequence s, final int start, final int before, final int count)
	{
		if (s.length() > 0)
		{
			// Text entered, ensure Positive button enabled and error displayed cleared
			setPositiveEnabled(true);
			setErrorVisible(false);
		}
		else
		{
			// Text gone, ensure Positive button disabled
			setPositiveEnabled(false);
		}
	}

	private void setErrorVisible(final boolean error)
	{
		if (error)
		{
			inputLayout.setError(getString(R.string.pass_code_dialog_incorrect_code));
		}
		else
		{
			inputLayout.setError(null);
		}
	}

	@Override
	public void onShow(final DialogInterface dialog)
	{
		setPositiveEnabled(false);
	}

	private void setPositiveEnabled(final boolean positiveEnabled)
	{
		positiveButton.setEnabled(positiveEnabled);
	}

	private boolean isPositiveEnabled()
	{
		return positiveButton.isEnabled();
	}

	public void setListener(final OnPassCodeVerifiedListener listener)
	{
		this.listener = listener;
	}

	public interface OnPassCodeVerifiedListener
	{
		void onPassCodeVerified(final int source);
	}
}
