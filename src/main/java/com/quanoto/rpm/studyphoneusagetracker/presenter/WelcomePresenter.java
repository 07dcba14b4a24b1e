package com.quanoto.rpm.studyphoneusagetracker.presenter;

import com.quanoto.rpm.app.MvpView;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationPhase;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationState;

public class WelcomePresenter extends SubscriptionPresenter<WelcomePresenter.WelcomeView> {

    public interface WelcomeView extends MvpView {
        void openCodeEntry();
        void openMainScreen();
    }

    private final ActivationState activationState;

    public WelcomePresenter(ActivationState activationState) {
        this.activationState = activationState;
    }

    /**
     * The main screen opens for every phase except PRE_ACTIVATION. In that phase nothing
     * is shown until onRegisterClicked is called.
     */
    @Override
    public void setView(WelcomeView view) {
        super.setView(view);
        if (activationState.getPhase() != ActivationPhase.PRE_ACTIVATION) {
            view.openMainScreen();
        }
    }

    public void onRegisterClicked() {
        getView().openCodeEntry();
    }
}
