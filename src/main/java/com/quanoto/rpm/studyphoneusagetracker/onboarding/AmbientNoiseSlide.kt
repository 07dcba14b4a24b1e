/*
 * Onboarding slide that binds the ambient-noise image with the third onboarding title and body.
 */
package com.quanoto.rpm.studyphoneusagetracker.onboarding

import com.quanoto.rpm.studyphoneusagetracker.R

class AmbientNoiseSlide : OnboardingSlide(
        imageResId = R.drawable.img_ambient_noise,
        titleResId = R.string.onboarding_title_3,
        bodyResId = R.string.onboarding_body_3
)
