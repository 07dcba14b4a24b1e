/*
 * Onboarding slide that binds the contacts image and the first onboarding title and body.
 */
package com.quanoto.rpm.studyphoneusagetracker.onboarding

import com.quanoto.rpm.studyphoneusagetracker.R

class ContactsSlide : OnboardingSlide(
        imageResId = R.drawable.img_contacts,
        titleResId = R.string.onboarding_title_1,
        bodyResId = R.string.onboarding_body_1
)
