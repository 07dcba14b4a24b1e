/*
 * Chooses the onboarding layout from the stored trial settings.
 */
package com.quanoto.rpm.studyphoneusagetracker.presenter

import com.quanoto.rpm.app.MvpView
import com.quanoto.rpm.studyphoneusagetracker.R
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore
import com.quanoto.rpm.studyphoneusagetracker.trial.isCallAndSmsDetailsShown

class OnboardingPresenter(private val preferences: PreferenceStore) : SubscriptionPresenter<MvpView>() {

    fun getLayoutId(): Int {
        return if(showsCallAndSmsDetails()) R.layout.fragment_onboarding_activated
                else R.layout.fragment_onboarding_activated_no_call_or_sms

    }

    private fun showsCallAndSmsDetails(): Boolean {
        // A missing trial config or missing settings defaults to true, so the full call-and-SMS
        // layout is shown.
        return preferences.trialConfig?.settings?.isCallAndSmsDetailsShown() ?: true
    }
}
