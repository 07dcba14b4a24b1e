/*
 * Chooses which onboarding slides to show, based on the stored trial configuration.
 */
package com.quanoto.rpm.studyphoneusagetracker.onboarding

import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore
import com.quanoto.rpm.studyphoneusagetracker.trial.isCallAndSmsDetailsShown

class OnboardingSlideProvider(
        private val preferences: PreferenceStore
) {

    /**
     * Builds a fresh list of new slide objects on every read.
     */
    val slides: List<OnboardingSlide>
        get() {
            // A missing trial config or missing settings counts as true, which gives the full
            // seven-slide list.
            val trialActive = preferences.trialConfig?.settings?.isCallAndSmsDetailsShown() ?: true
            // When this is false, the contacts and phone-calls slides are left out, leaving five
            // slides.
            if (!trialActive) {
                return listOf(
                        AmbientNoiseSlide(),
                        LocationSlide(),
                        AppsSlide(),
                        PlainLayoutSlide(),
                        FinalSlide()
                )
            } else {
                return listOf(
                        ContactsSlide(),
                        PhoneCallsSlide(),
                        AmbientNoiseSlide(),
                        LocationSlide(),
                        AppsSlide(),
                        PlainLayoutSlide(),
                        FinalSlide()
                )
            }
        }
}
