/*
 * Runs the activation flow as the ActivationCodeView of an ActivationCodePresenter, which is
 * created and attached in onCreate and detached in onDestroy. The presenter calls back through
 * showWelcome, showInvalidCode and openSubjectIdEntry to change the screen. A QR scan result comes
 * in through onActivityResult and is held in scanResult. It is handed to the presenter only in
 * onResumeFragments and then cleared, so each scan is delivered once.
 */
package com.quanoto.rpm.studyphoneusagetracker.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationCode;
import com.quanoto.rpm.studyphoneusagetracker.fragment.SubjectIdFragment;
import com.quanoto.rpm.studyphoneusagetracker.fragment.WelcomeFragment;
import com.quanoto.rpm.studyphoneusagetracker.presenter.ActivationCodePresenter;

/**
 * Shows the welcome screen, then the subject-id screen once the presenter reports an activation
 * code.
 */
public class ActivationActivity extends AppCompatActivity implements
    ActivationCodePresenter.ActivationCodeView {
    /**
     * Gets the saved-instance bundle in attachView, so it can tell a fresh start from a
     * recreation.
     */
    private ActivationCodePresenter presenter;

    /**
     * Pending scan result; null means nothing is waiting. It is set in onActivityResult, which
     * Android calls before the activity resumes. Delivery waits for onResumeFragments, so any
     * fragment transaction the presenter starts runs after the fragments have resumed.
     */
    IntentResult scanResult = null;

    @Override
    protected void onCreate(
        Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        presenter = new ActivationCodePresenter();
        presenter.attachView(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(
        MenuItem item) {
        // The toolbar up arrow acts like Back, which pops the subject-id fragment when it is on
        // the back stack.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
        Intent data) {
        // parseActivityResult returns null when the request code is not the integrator's scan
        // request, so a null here means the intent came from something else.
        this.scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        //whether it's the results or some other intent data
        if (this.scanResult == null) {
            //not the results so let super class handle it
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        //if there are results, present data to user
        if (this.scanResult != null) {
            // The field is cleared right after this call, so a later resume without a new scan
            // does not deliver the same result again.
            presenter.onScanResult(scanResult);
            //no further parsing done here
            this.scanResult = null;
        }
    }

    @Override
    public void showWelcome() {
        // Not added to the back stack, unlike openSubjectIdEntry.
        getSupportFragmentManager().beginTransaction()
           .add(R.id.content_frame, WelcomeFragment.newInstance())
           .commit();
    }

    @Override
    public void showInvalidCode() {
        new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
            .setTitle(R.string.dialog_activation_code_not_found_title)
            .setMessage(R.string.dialog_activation_code_not_found_message)
            .setPositiveButton(R.string.dialog_activation_error_okay, null)
            .show();
    }

    @Override
    public void openSubjectIdEntry(ActivationCode activationCode) {
        // The subject-id fragment is added over the welcome fragment, not in place of it. Pushing
        // the transaction onto the back stack means Back removes it and shows the welcome screen
        // again.
        getSupportFragmentManager().beginTransaction()
           .add(R.id.content_frame, SubjectIdFragment.newInstance(activationCode))
           .addToBackStack((String) null)
           .commit();
    }
}
