package com.quanoto.rpm.studyphoneusagetracker.presenter;

import com.quanoto.rpm.app.MvpView;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationPhase;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationState;

public class ActivationPresenter2 extends SubscriptionPresenter<ActivationPresenter2.ActivationView> {

    public interface ActivationView extends MvpView {
        void showPreActivationMessage();
        void showPostActivationControls();
    }

    private final ActivationState activationState;

    public ActivationPresenter2(ActivationState activationState) {
        this.activationState = activationState;
    }

    /**
     * Post-activation controls appear for every phase except PRE_ACTIVATION. In that phase nothing
     * is shown until showPreActivationMessage is called.
     */
    @Override
    public void setView(ActivationView view) {
        super.setView(view);
        if (activationState.getPhase() != ActivationPhase.PRE_ACTIVATION) {
            view.showPostActivationControls();
        }
    }

    public void showPreActivationMessage() {
        getView().showPreActivationMessage();
    }
}
