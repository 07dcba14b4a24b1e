package com.quanoto.rpm.studyphoneusagetracker.presenter;

import com.quanoto.rpm.app.BasePresenter;
import com.quanoto.rpm.app.MvpView;

/**
 * Routes the clicks of the code-entry screen: "scan" starts the QR scan, "enter code" opens the
 * manual entry.
 */
public class ActivationCodeEntryPresenter extends BasePresenter<ActivationCodeEntryPresenter.ActivationCodeEntryView> {

    public interface ActivationCodeEntryView extends MvpView {
        void startQrScan();

        void showEnterCodeText();

        void openManualCodeEntry();
    }

    public void attachView(ActivationCodeEntryView view) {
        setView(view);
        view.showEnterCodeText();
    }

    /**
     * The screen holds no subscriptions, so there is nothing to start or stop.
     */
    public void onStart() {
    }

    public void onStop() {
    }

    public void onScanClicked() {
        getView().startQrScan();
    }

    public void onEnterCodeClicked() {
        getView().openManualCodeEntry();
    }
}
