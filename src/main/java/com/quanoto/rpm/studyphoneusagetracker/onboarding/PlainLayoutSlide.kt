/*
 * Slide with its own layout and no image, title or body bound.
 */
package com.quanoto.rpm.studyphoneusagetracker.onboarding

import com.quanoto.rpm.studyphoneusagetracker.R

class PlainLayoutSlide : OnboardingSlide(
        layoutResId = R.layout.viewpager_onboarding_screen2
)
