/*
 * Onboarding slide that binds the apps image and the fifth onboarding title and body.
 */
package com.quanoto.rpm.studyphoneusagetracker.onboarding

import com.quanoto.rpm.studyphoneusagetracker.R

class AppsSlide : OnboardingSlide(
        imageResId = R.drawable.img_apps,
        titleResId = R.string.onboarding_title_5,
        bodyResId = R.string.onboarding_body_5
)
