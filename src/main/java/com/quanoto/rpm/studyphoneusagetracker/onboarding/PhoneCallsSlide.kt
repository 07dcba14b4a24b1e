/*
 * Onboarding slide that binds the phone-calls image and the second onboarding title and body.
 */
package com.quanoto.rpm.studyphoneusagetracker.onboarding

import com.quanoto.rpm.studyphoneusagetracker.R

class PhoneCallsSlide : OnboardingSlide(
        imageResId = R.drawable.img_phonecalls,
        titleResId = R.string.onboarding_title_2,
        bodyResId = R.string.onboarding_body_2
)
