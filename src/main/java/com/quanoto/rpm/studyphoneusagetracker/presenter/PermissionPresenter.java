package com.quanoto.rpm.studyphoneusagetracker.presenter;

import android.Manifest;

import com.quanoto.rpm.app.BasePresenter;
import com.quanoto.rpm.app.MvpView;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationPhase;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationState;
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker;

import java.util.Arrays;
import java.util.List;

/**
 * Runs the main screen's permission flow: the runtime permissions (asked when the screen was opened
 * with showPermissionsFirst), then usage access, then monitoring starts. After the study only the
 * post-activation upload is started.
 */
public class PermissionPresenter extends BasePresenter<PermissionPresenter.PermissionView> {

    public interface PermissionView extends MvpView {
        /** Runtime request; the answer comes back through onPermissionsResult. */
        void requestPermissions(String[] permissions);

        /** Everything needed is granted: monitoring starts. */
        void startMonitoring();

        /** Post-activation phase: the remaining data is uploaded. */
        void startPostActivation();

        /** Asks for usage access; OK calls onUsageAccessConfirmed, cancel onUsageAccessDeclined. */
        void showUsageAccessDialog();

        /** Opens the system's usage-access settings. */
        void openUsageAccessSettings();
    }

    private final ActivationState activationState;
    private PermissionChecker permissionChecker;
    private boolean showPermissionsFirst;

    public PermissionPresenter(ActivationState activationState) {
        this.activationState = activationState;
    }

    public void attachView(PermissionView view, PermissionChecker permissionChecker, boolean showPermissionsFirst) {
        setView(view);
        this.permissionChecker = permissionChecker;
        this.showPermissionsFirst = showPermissionsFirst;
    }

    public void createSubscriptions() {
        if (activationState.getPhase() == ActivationPhase.POST_ACTIVATION) {
            getView().startPostActivation();
            return;
        }
        List<String> ungranted = permissionChecker.filterUngranted(Arrays.asList(PermissionChecker.runtimePermissions));
        if (showPermissionsFirst && !ungranted.isEmpty()) {
            // Asked once per opening; a refusal does not block monitoring of what is granted.
            showPermissionsFirst = false;
            getView().requestPermissions(ungranted.toArray(new String[0]));
        } else {
            checkUsageAccess();
        }
    }

    /**
     * The runtime request was answered, granted or not.
     */
    public void onPermissionsResult() {
        checkUsageAccess();
    }

    /**
     * The usage-access dialog was confirmed: the system settings open.
     */
    public void onUsageAccessConfirmed() {
        getView().openUsageAccessSettings();
    }

    /**
     * The usage-access dialog was declined: monitoring starts with what is granted, and the dialog
     * comes back the next time the screen starts.
     */
    public void onUsageAccessDeclined() {
        getView().startMonitoring();
    }

    private void checkUsageAccess() {
        if (permissionChecker.matches(Manifest.permission.PACKAGE_USAGE_STATS)) {
            getView().startMonitoring();
        } else {
            getView().showUsageAccessDialog();
        }
    }
}
