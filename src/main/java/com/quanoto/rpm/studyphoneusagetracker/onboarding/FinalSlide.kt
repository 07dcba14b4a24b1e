/*
 * Last onboarding slide: uses its own layout and wires up the continue button.
 */
package com.quanoto.rpm.studyphoneusagetracker.onboarding

import com.quanoto.rpm.studyphoneusagetracker.R

class FinalSlide : OnboardingSlide(
        hasContinueButton = true,
        layoutResId = R.layout.viewpager_onboarding_screen3
)
