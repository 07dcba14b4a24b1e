package com.quanoto.rpm.studyphoneusagetracker.presenter

import com.quanoto.rpm.app.MvpView
import io.reactivex.Observable

class ToggleStatePresenter : SubscriptionPresenter<ToggleStatePresenter.ToggleView>() {

    override fun setView(view: ToggleView) {
        super.setView(view)
        // The view shows disabled as soon as this subscribes. Every emission then enables it,
        // whatever the Boolean value is.
        view.toggleChanges()
                .doOnSubscribe { this.view.showDisabled() }
                .subscribe { this.view.showEnabled() }
    }

    interface ToggleView : MvpView {

        fun toggleChanges(): Observable<Boolean>

        fun showEnabled()

        fun showDisabled()
    }
}
