package com.quanoto.rpm.studyphoneusagetracker.presenter;

import android.Manifest;
import android.os.Bundle;

import com.quanoto.rpm.app.BasePresenter;
import com.quanoto.rpm.app.MvpView;
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker;

/**
 * The scanner asks for the camera itself; this presenter shows it at once and closes the screen
 * when the permission answer is a refusal.
 */
public class CameraPermissionPresenter extends BasePresenter<CameraPermissionPresenter.CameraPermissionView> {

    public interface CameraPermissionView extends MvpView {
        void startScanner(Bundle savedInstanceState);

        void closeScanner();
    }

    private final PermissionChecker permissionChecker;

    public CameraPermissionPresenter(PermissionChecker permissionChecker) {
        this.permissionChecker = permissionChecker;
    }

    /**
     * Synchronous, so the capture manager exists before the first onResume.
     */
    public void attachView(CameraPermissionView view, Bundle savedInstanceState) {
        setView(view);
        view.startScanner(savedInstanceState);
    }

    public void onPermissionResult() {
        if (!permissionChecker.matches(Manifest.permission.CAMERA)) {
            getView().closeScanner();
        }
    }
}
