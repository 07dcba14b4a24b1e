/*
 * Describes one onboarding page. A value of -1 marks an absent image, title or body, which the
 * adapter skips.
 */
package com.quanoto.rpm.studyphoneusagetracker.onboarding

import com.quanoto.rpm.studyphoneusagetracker.R

abstract class OnboardingSlide(
        val imageResId: Int = -1,
        val titleResId: Int = -1,
        val bodyResId: Int = -1,
        val layoutResId: Int = R.layout.viewpager_onboarding_screen1,
        val hasContinueButton : Boolean = false
)
