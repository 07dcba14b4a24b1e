/*
 * Sets the presenter field of OnboardingActivatedActivity directly, so that field must stay
 * visible within this package.
 */
package com.quanoto.rpm.studyphoneusagetracker.activities;

import com.quanoto.rpm.studyphoneusagetracker.presenter.OnboardingPresenter;

public final class OnboardingActivatedActivityMembersInjector {
  public static void injectPresenter(OnboardingActivatedActivity instance,
      OnboardingPresenter presenter) {
    instance.presenter = presenter;
  }
}
