package com.quanoto.rpm.studyphoneusagetracker.presenter;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.zxing.integration.android.IntentResult;
import com.quanoto.rpm.app.BasePresenter;
import com.quanoto.rpm.app.MvpView;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationCode;

/**
 * Turns the text of a scanned QR code, a JSON object with "sid" and "activation_token", into an
 * activation code.
 */
public class ActivationCodePresenter extends BasePresenter<ActivationCodePresenter.ActivationCodeView> {

    public interface ActivationCodeView extends MvpView {
        void showWelcome();

        void showInvalidCode();

        void openSubjectIdEntry(ActivationCode activationCode);
    }

    private final Gson gson = new Gson();

    /**
     * The first screen is shown only on first creation; after recreation the fragment manager
     * restores it.
     */
    public void attachView(ActivationCodeView view, Bundle savedInstanceState) {
        setView(view);
        if (savedInstanceState == null) {
            view.showWelcome();
        }
    }

    /**
     * A result without contents is a cancelled scan and is ignored.
     */
    public void onScanResult(IntentResult scanResult) {
        String contents = scanResult.getContents();
        if (contents == null) {
            return;
        }
        ActivationCode code = parse(contents);
        if (code == null) {
            getView().showInvalidCode();
        } else {
            getView().openSubjectIdEntry(code);
        }
    }

    private ActivationCode parse(String contents) {
        try {
            ActivationCode code = gson.fromJson(contents, ActivationCode.class);
            // Gson leaves absent members null although the Kotlin type says otherwise.
            if (code == null || isEmpty(code.getSid()) || isEmpty(code.getActivationToken())) {
                return null;
            }
            return code;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
