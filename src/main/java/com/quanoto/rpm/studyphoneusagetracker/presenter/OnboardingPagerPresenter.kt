package com.quanoto.rpm.studyphoneusagetracker.presenter

import com.quanoto.rpm.app.MvpView
import io.reactivex.Observable

class OnboardingPagerPresenter : SubscriptionPresenter<OnboardingPagerPresenter.OnboardingView>() {

    override fun setView(view: OnboardingView) {
        super.setView(view)
        // The view shows the slides as soon as this subscribes. Every emission then finishes onboarding,
        // whatever the Boolean value is.
        view.continueClicks()
                .doOnSubscribe { this.view.showSlides() }
                .subscribe { this.view.finishOnboarding() }
    }

    interface OnboardingView : MvpView {

        fun continueClicks(): Observable<Boolean>

        fun finishOnboarding()

        fun showSlides()
    }
}
