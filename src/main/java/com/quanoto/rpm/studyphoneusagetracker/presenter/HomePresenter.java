package com.quanoto.rpm.studyphoneusagetracker.presenter;

import com.quanoto.rpm.app.BasePresenter;
import com.quanoto.rpm.app.MvpView;

/**
 * Routes the clicks of the code-entry screen: "about" starts the QR scan, "details" opens the
 * manual entry.
 */
public class HomePresenter extends BasePresenter<HomePresenter.HomeView> {

    public interface HomeView extends MvpView {
        void showAbout();

        void showWelcome();

        void showDetails();
    }

    public void attachView(HomeView view) {
        setView(view);
        view.showWelcome();
    }

    /**
     * The screen holds no subscriptions, so there is nothing to start or stop.
     */
    public void onStart() {
    }

    public void onStop() {
    }

    public void onAboutClicked() {
        getView().showAbout();
    }

    public void onDetailsClicked() {
        getView().showDetails();
    }
}
