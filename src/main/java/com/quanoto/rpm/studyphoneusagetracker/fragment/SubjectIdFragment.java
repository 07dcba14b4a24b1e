/*
 * Screen where the user enters a subject ID to finish activation with the ActivationCode passed to
 * newInstance. The fragment is a passive view for SubjectActivationPresenter. onCreate injects the
 * presenter, onViewCreated attaches it with the code from the arguments, and text edits and submit
 * clicks are forwarded to it. The presenter calls back to enable the button, show or hide loading,
 * show one of five error dialogs, or report success. On success the onboarding-activated screen
 * opens and the host activity finishes.
 */
package com.quanoto.rpm.studyphoneusagetracker.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationCode;
import com.quanoto.rpm.studyphoneusagetracker.activities.OnboardingActivatedActivity;
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder;
import com.quanoto.rpm.studyphoneusagetracker.presenter.SubjectActivationPresenter;

public class SubjectIdFragment extends BaseFragment implements SubjectActivationPresenter.SubjectActivationView {

    /**
     * Created on the constructing thread's looper; it delays the progress dialog, and hideLoading
     * can cancel that delay.
     */
    private Handler handler = new Handler();
    /**
     * Set only after the delayed show has run, and null otherwise.
     */
    private ProgressDialog progressDialog;

    public SubjectActivationPresenter presenter;


    @BindView(R.id.subjectIdEditText)
    EditText subjectIdEditText;
    @BindView(R.id.submitButton)
    Button submitButton;


    /**
     * The code is stored in the arguments as a Serializable under "activationCode", and
     * onViewCreated reads it back from there.
     */
    public static SubjectIdFragment newInstance(ActivationCode code) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("activationCode", code);

        SubjectIdFragment fragment = new SubjectIdFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subject_id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before onViewCreated uses presenter.
        ComponentHolder.getComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.subject_id_toolbar_title, true);

        Bundle bundle = getArguments();
        // Relies on the arguments that newInstance sets; the value under the key is cast to
        // ActivationCode.
        presenter.attachWithCode(this, (ActivationCode) bundle.getSerializable("activationCode"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The soft keyboard is hidden every time onPause runs.
        hideKeyboard();
    }

    @OnClick
    void onSubmitButtonClick() {
        // Sends the raw text with no trimming or checks; any validation is left to the presenter.
        presenter.activate(subjectIdEditText.getText().toString());
    }

    @OnTextChanged
    void onSubjectIdTextChanged(Editable text) {
        // Called after each edit through the binding's afterTextChanged, so the presenter sees
        // every change and can respond with setSubmitEnabled.
        presenter.onSubjectIdChanged(text.toString());
    }

    @Override
    public void hideKeyboard() {
        // getActivity() is null once the fragment is detached; the keyboard is then left as it is.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(subjectIdEditText.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onActivated() {
        // getActivity() is null once the fragment is detached; in that case nothing is started.
        Activity activity = getActivity();

        if (activity != null) {
            startActivity(OnboardingActivatedActivity.createIntent(activity));
            // Finishing the host removes the ID-entry screen, so pressing back does not return to
            // it.
            activity.finish();
        }
    }

    @Override
    public void showGenericError() {
        showErrorDialog(R.string.dialog_generic_error_title, R.string.dialog_generic_error_message);
    }

    @Override
    public void showInvalidCode() {
        showErrorDialog(R.string.dialog_activation_code_not_found_title, R.string.dialog_activation_code_not_found_message);
    }

    @Override
    public void showNoUnusedCode() {
        showErrorDialog(R.string.dialog_activation_code_all_used_title, R.string.dialog_activation_code_all_used_message);
    }

    @Override
    public void showCodeAlreadyUsed() {
        showErrorDialog(R.string.dialog_activation_code_used_use_next_title, R.string.dialog_activation_code_used_use_next_message);
    }

    @Override
    public void showParticipantActive() {
        showErrorDialog(R.string.dialog_participant_already_active_title, R.string.dialog_participant_already_active_message);
    }

    private void showErrorDialog(int titleId, int messageId) {
        // Each call builds a new dialog; its only button has no handler and just closes it.
        new AlertDialog.Builder(getActivity(), R.style.AppTheme_Dialog)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(R.string.dialog_activation_error_okay, null)
                .show();
    }

    @Override
    public void showLoading() {
        // The 100 ms delay lets a fast hideLoading remove the pending show before it runs, so a
        // quick request never flashes the spinner.
        handler.postDelayed(this::showProgressDialog, 100);
    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog();
        progressDialog.show(getFragmentManager(), ProgressDialog.class.getSimpleName());
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Removes any show that is still pending, so a hide within 100 ms means the dialog never
        // appears; passing null clears every callback on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }
}
