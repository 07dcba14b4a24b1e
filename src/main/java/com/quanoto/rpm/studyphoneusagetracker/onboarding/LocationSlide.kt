/*
 * Onboarding slide that binds the location-movement image and the fourth onboarding title and
 * body.
 */
package com.quanoto.rpm.studyphoneusagetracker.onboarding

import com.quanoto.rpm.studyphoneusagetracker.R

class LocationSlide : OnboardingSlide(
        imageResId = R.drawable.img_location_movement,
        titleResId = R.string.onboarding_title_4,
        bodyResId = R.string.onboarding_body_4
)
