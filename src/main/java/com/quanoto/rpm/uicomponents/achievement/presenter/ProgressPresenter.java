/*
 * Turns a progress value into one of two view calls: the completed state at exactly 100, and a
 * numeric display otherwise.
 */
package com.quanoto.rpm.uicomponents.achievement.presenter;

import com.quanoto.rpm.app.BasePresenter;
import com.quanoto.rpm.app.MvpView;

public class ProgressPresenter extends BasePresenter<ProgressPresenter.ProgressView> {

    public void updateProgress(int progress) {
        // Only an exact 100 counts as complete, so 99 and 101 both go to showProgress.
        if (progress == 100) {
            getView().showComplete();
        } else {
            getView().showProgress(progress);
        }
    }

    public interface ProgressView extends MvpView {
        void showProgress(int progress);

        void showComplete();
    }
}
