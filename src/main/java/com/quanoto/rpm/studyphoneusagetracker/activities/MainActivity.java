/*
 * Main screen: it hosts HomeFragment and acts as the PermissionView for an injected
 * PermissionPresenter. onCreate injects the presenter, reads the showPermissionsFirst flag that
 * createIntent puts in the launch intent, and attaches the presenter along with a
 * PermissionChecker. onStart asks the presenter to create its subscriptions, and onDestroy
 * detaches it. User input is passed to the presenter: permission answers, the usage-access dialog
 * buttons and the menu entry. The presenter calls back to request permissions, start the services
 * or open the system usage-access settings.
 */
package com.quanoto.rpm.studyphoneusagetracker.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder;
import com.quanoto.rpm.studyphoneusagetracker.fragment.HomeFragment;
import com.quanoto.rpm.studyphoneusagetracker.presenter.PermissionPresenter;
import com.quanoto.rpm.studyphoneusagetracker.service.GeneralService;
import com.quanoto.rpm.studyphoneusagetracker.service.PostActivationService;
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker;

import javax.inject.Inject;

public class MainActivity extends AppCompatActivity implements
    PermissionPresenter.PermissionView {

    private static final String SHOW_PERMISSIONS_FIRST_ARG = "showPermissionsFirst";

    /**
     * Builds the launch intent. When the extra is absent, onCreate reads the flag as false.
     */
    public static Intent createIntent(
        Context context,
        boolean showPermissionsFirst) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(SHOW_PERMISSIONS_FIRST_ARG, showPermissionsFirst);
        return intent;
    }

    /**
     * Package-private so MainActivityMembersInjector can assign it. It stays null until inject
     * runs in onCreate.
     */
    @Inject
    PermissionPresenter presenter;

    private PermissionChecker permissionChecker;

    @Override
    protected void onCreate(
        Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before attachView, because presenter is null until injection fills it.
        ComponentHolder.getComponent().inject(this);
        setContentView(R.layout.activity_main);

        permissionChecker = new PermissionChecker(this);

        Intent intent = getIntent();
        // Defaults to false when the activity is started without createIntent.
        boolean showPermissionsFirst = intent.getBooleanExtra(SHOW_PERMISSIONS_FIRST_ARG, false);

        presenter.attachView(this, permissionChecker, showPermissionsFirst);
        // Passes the bundle so the fragment is added only on a fresh start.
        showHomeFragment(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.createSubscriptions();
    }

    private void showHomeFragment(Bundle savedInstanceState) {
        // After a recreation the fragment manager restores HomeFragment itself, so adding it again
        // would stack a second copy in content_frame.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
               .add(R.id.content_frame, HomeFragment.newInstance())
               .commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.detachView();
        }

        permissionChecker = null;
    }

    @Override
    public boolean onOptionsItemSelected(
        MenuItem item) {
        switch (item.getItemId()) {
            // This menu entry opens the same usage-access dialog the presenter can ask for.
            case R.id.action_aqa_usage_access_dialog:
                showUsageAccessDialog();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode,
        String[] permissions,
        int[] grantResults) {
        // Any result, granted or not, ends in onPermissionsResult; requestCode and grantResults are
        // not read here.
        presenter.onPermissionsResult();
    }

    @Override
    public void requestPermissions(
        String[] permissionsArray) {
        // Always uses request code 0. onRequestPermissionsResult does not read the code, so any
        // result is treated as the answer to this request.
        ActivityCompat.requestPermissions(this, permissionsArray, 0);
    }

    @Override
    public void startMonitoring() {
        GeneralService.start(this);
    }

    @Override
    public void startPostActivation() {
        // Starts the service as a foreground service. On API 26 and later, that service must call
        // startForeground soon after it starts.
        ContextCompat.startForegroundService(
            this,
            new Intent(this, PostActivationService.class));
    }

    @Override
    public void showUsageAccessDialog() {
        new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
            .setTitle(R.string.dialog_usage_access_title)
            .setMessage(R.string.dialog_usage_access_message)
            .setPositiveButton(android.R.string.ok, this::onUsageAccessConfirmed)
            .setNegativeButton(android.R.string.cancel, this::onUsageAccessCancelled)
            .setOnCancelListener(this::onUsageAccessDismissed)
            .create()
            .show();
    }

    private void onUsageAccessConfirmed(
        DialogInterface dialog,
        int which) {
        presenter.onUsageAccessConfirmed();
    }

    private void onUsageAccessCancelled(
        DialogInterface dialog,
        int which) {
        presenter.onUsageAccessDeclined();
    }

    private void onUsageAccessDismissed(
        DialogInterface dialog) {
        presenter.onUsageAccessDeclined();
    }

    @Override
    public void openUsageAccessSettings() {
        // Opens the system screen where the user grants usage access. No result comes back to this
        // activity.
        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }
}
