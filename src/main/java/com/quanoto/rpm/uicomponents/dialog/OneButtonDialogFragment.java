/*
 * Shows a non-cancelable dialog with an optional title, a message and one button, all given as
 * resource ids in the arguments. onCreate reads the ids, and onCreateDialog binds the views and
 * fills them. The button runs an optional click listener before closing the dialog.
 */
package com.quanoto.rpm.uicomponents.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quanoto.rpm.uicomponents.R;

public class OneButtonDialogFragment extends DialogFragment
{
	private View.OnClickListener clickListener;
	private int             titleRes;
	private int             contentRes;
	private int             buttonTextRes;

	@BindView(R.id.dialog_title) TextView title;
	@BindView(R.id.dialog_content) TextView content;
	@BindView(R.id.dialog_button) Button button;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A missing key reads as 0, which onCreateDialog takes to mean no title.
		titleRes = getArguments().getInt("arg_title");
		contentRes = getArguments().getInt("arg_content");
		buttonTextRes = getArguments().getInt("arg_button_text");

		// Back presses and outside touches do not close the dialog; the button is the only way
		// out.
		setCancelable(false);
	}

	@Override
	@SuppressLint("InflateParams")
	public Dialog onCreateDialog(Bundle bundle)
	{
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_one_button, null);
		ButterKnife.bind(this, view);

		if (0 != titleRes)
		{
			title.setText(titleRes);
		}
		else
		{
			// GONE rather than INVISIBLE, so the empty title takes no space.
			title.setVisibility(View.GONE);
		}
		content.setText(contentRes);
		button.setText(buttonTextRes);

		return new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
			.setView(view)
			.create();
	}

	public void setClickListener(final View.OnClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@OnClick(R.id.dialog_button)
	public void onButtonClicked()
	{
		// The click listener is optional. When it is null, only dismiss() runs.
		if (null != clickListener)
		{
			// The bound button itself is passed as the clicked view.
			clickListener.onClick(button);
		}
		dismiss();
	}
}
