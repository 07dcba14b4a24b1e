package com.quanoto.rpm.studyphoneusagetracker.presenter;

import com.quanoto.rpm.app.BasePresenter;
import com.quanoto.rpm.app.MvpView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter that keeps the subscriptions it starts and disposes them when the view is detached.
 */
public class SubscriptionPresenter<V extends MvpView> extends BasePresenter<V> {

    private final CompositeDisposable subscriptions = new CompositeDisposable();

    protected void addSubscription(Disposable subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void detachView() {
        subscriptions.clear();
        super.detachView();
    }
}
