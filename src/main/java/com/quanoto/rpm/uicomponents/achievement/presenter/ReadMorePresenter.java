package com.quanoto.rpm.uicomponents.achievement.presenter;

import com.quanoto.rpm.app.BasePresenter;
import com.quanoto.rpm.app.MvpView;
import com.quanoto.rpm.uicomponents.achievement.model.ReadMoreState;

public class ReadMorePresenter extends BasePresenter<ReadMorePresenter.ReadMoreView> {

    /**
     * Kept here so the current state is re-sent to each view when it attaches.
     */
    private ReadMoreState state = ReadMoreState.MORE;

    @Override
    public void setView(ReadMoreView mvpView) {
        super.setView(mvpView);
        getView().showLabel(state);

    }

    public void toggle() {
        // MORE becomes LESS, and LESS becomes MORE.
        state = (state == ReadMoreState.MORE) ? ReadMoreState.LESS : ReadMoreState.MORE;
        // The label follows the new state, and the listener is told about it.
        getView().showLabel(state);
        getView().notifyStateChanged(state);
    }

    public interface ReadMoreView extends MvpView {

        void showLabel(ReadMoreState state);

        void notifyStateChanged(ReadMoreState state);
    }
}
