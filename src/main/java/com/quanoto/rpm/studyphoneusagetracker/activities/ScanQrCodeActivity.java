/*
 * Full-screen QR scanner built on the journeyapps CaptureManager and DecoratedBarcodeView.
 * onCreate binds the views with ButterKnife, sets up the toolbar with an up arrow, and attaches a
 * CameraPermissionPresenter built on a PermissionChecker. The presenter then calls startScanner,
 * which creates and starts the CaptureManager, or closeScanner, which finishes the activity.
 * Lifecycle callbacks are forwarded to the CaptureManager, and answers to the permission dialog go
 * back to the presenter.
 */
package com.quanoto.rpm.studyphoneusagetracker.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.studyphoneusagetracker.presenter.CameraPermissionPresenter;
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker;

/**
 * Camera QR scanner. captureManager exists only after the presenter has called startScanner.
 */
public class ScanQrCodeActivity extends AppCompatActivity implements
    CameraPermissionPresenter.CameraPermissionView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.zxing_barcode_scanner)
    DecoratedBarcodeView barcodeScannerView;

    private Unbinder unbinder;
    private CaptureManager captureManager;
    private CameraPermissionPresenter presenter;

    @Override
    protected void onCreate(
        Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr);
        // Binding must come before setupToolbar, because toolbar is null until ButterKnife assigns
        // it.
        unbinder = ButterKnife.bind(this);

        // Uses the application context, so the checker does not keep a reference to this activity.
        PermissionChecker permissionChecker = new PermissionChecker(getApplicationContext());
        presenter = new CameraPermissionPresenter(permissionChecker);

        setupToolbar(
            R.string.scan_qr_code_title,
            true);
        presenter.attachView(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Needs startScanner to have run first, because captureManager is null until then.
        // onPause, onDestroy and onSaveInstanceState have the same precondition.
        captureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind sets toolbar and barcodeScannerView to null, so no bound view may be touched
        // after this line.
        unbinder.unbind();
        captureManager.onDestroy();
        presenter.detachView();
    }

    @Override
    protected void onSaveInstanceState(
        Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves scanner state; startScanner passes the restored bundle back into the
        // CaptureManager.
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like Back and finishes the scanner without a scan result.
        onBackPressed();
        return true;
    }

    @Override
    public void startScanner(
        Bundle savedInstanceState) {
        // Hides the view finder drawn over the camera preview, leaving only the preview visible.
        barcodeScannerView.getViewFinder().setVisibility(View.INVISIBLE);
        captureManager = new CaptureManager(this, barcodeScannerView);
        // Reads the scan options from the launching intent and restores any state saved in
        // onSaveInstanceState. decode then starts decoding, and the CaptureManager returns the
        // result to the caller as an activity result.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
    }

    @Override
    public void closeScanner() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode,
        String[] permissions,
        int[] grantResults) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults);
        // The presenter checks the permission again once the permission dialog has been answered.
        presenter.onPermissionResult();
    }

    private void setupToolbar(
        int title,
        boolean showHomeAsUpEnabled) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here, because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeAsUpEnabled);
    }
}
