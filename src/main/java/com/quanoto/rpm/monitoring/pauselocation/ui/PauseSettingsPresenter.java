/*
 * Routes the settings fragment's events back to its view and keeps no state of its own. Attaching
 * a view immediately binds its preferences, duration and pause events both ask the view to show
 * the end time, and a resumed view is told to register its receiver.
 */
package com.quanoto.rpm.monitoring.pauselocation.ui;

import com.quanoto.rpm.app.BasePresenter;
import com.quanoto.rpm.app.MvpView;

public class PauseSettingsPresenter extends BasePresenter<PauseSettingsPresenter.PauseSettingsView> {

    interface PauseSettingsView extends MvpView {
        void showPauseEndTime(long pauseDurationMillis);

        void bindPreferences();

        void registerResumeReceiver();
    }

    @Override
    public void setView(PauseSettingsView view) {
        super.setView(view);
        getView().bindPreferences();
    }

    void onDurationChanged(long newValue) {
        getView().showPauseEndTime(newValue);
    }

    void onPauseEnabled(long duration) {
        getView().showPauseEndTime(duration);
    }

    void onViewResumed() {
        getView().registerResumeReceiver();
    }
}
