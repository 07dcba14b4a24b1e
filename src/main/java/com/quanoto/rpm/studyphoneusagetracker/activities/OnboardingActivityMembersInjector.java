/*
 * Assigns the pager adapter to OnboardingActivity's onboardingPagerAdapter field, which must stay
 * visible within this package.
 */
package com.quanoto.rpm.studyphoneusagetracker.activities;

import com.quanoto.rpm.studyphoneusagetracker.onboarding.OnboardingPagerAdapter;

public final class OnboardingActivityMembersInjector {
  public static void injectPagerAdapter(OnboardingActivity instance,
      OnboardingPagerAdapter pagerAdapter) {
    instance.onboardingPagerAdapter = pagerAdapter;
  }
}
