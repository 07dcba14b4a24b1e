package com.quanoto.rpm.studyphoneusagetracker.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.studyphoneusagetracker.activities.ScanQrCodeActivity;
import com.quanoto.rpm.studyphoneusagetracker.presenter.ActivationCodeEntryPresenter;

/**
 * A fragment for displaying an activation code entry options.
 */
public class ActivationCodeEntryFragment extends BaseFragment implements ActivationCodeEntryPresenter.ActivationCodeEntryView {
    @BindView(R.id.enter_activation_code_textview)
    TextView enterActivationCodeTextView;

    private ActivationCodeEntryPresenter presenter;

    public static Fragment newInstance() {
        return new ActivationCodeEntryFragment();
    }

    // Creates the presenter
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter takes no dependencies, so this fragment needs no injection.
        presenter = new ActivationCodeEntryPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.activate_title, true);
        // Attached after the toolbar is set and the views are bound, so callbacks such as
        // showEnterCodeText can use enterActivationCodeTextView.
        presenter.attachView(this);
    }

    // Forwards this lifecycle callback to the presenter
    @Override
    public void onResume() {
        super.onResume();

        presenter.onStart();
    }

    // Forwards this lifecycle callback to the presenter
    @Override
    public void onPause() {
        super.onPause();

        presenter.onStop();
    }

    // Detaches the presenter once the views are unbound
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // By this point super has nulled the bound fields, so the presenter must not call back
        // into the view afterwards.
        presenter.detachView();
    }

    /**
     * The scan button is routed to presenter.onScanClicked. The QR scan itself starts in
     * startQrScan below.
     */
    @OnClick
    void onScanButtonClick() {
        presenter.onScanClicked();
    }

    @OnClick
    void onEnterActivationCodeClick() {
        presenter.onEnterCodeClicked();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activation;
    }

    @Override
    public void startQrScan() {
        // The scan uses ScanQrCodeActivity as the capture screen, with the beep turned off.
        final IntentIntegrator integrator = new IntentIntegrator(getActivity());
        integrator.setBeepEnabled(false);
        integrator.setCaptureActivity(ScanQrCodeActivity.class);
        integrator.initiateScan();
    }

    @Override
    public void showEnterCodeText() {
        // The string resource holds HTML markup, so it is rendered through Html.fromHtml rather
        // than set as plain text.
        enterActivationCodeTextView.setText(Html.fromHtml(getString(R.string.activation_entry_enter_code_text)));
    }

    @Override
    public void openManualCodeEntry() {
        getFragmentManager().beginTransaction().add(R.id.content_frame, ActivationSuccessFragment.Companion.newInstance()).addToBackStack((String) null).commit();
    }
}
