/*
 * Assigns MainActivity's presenter field directly, which only works because that field is
 * package-private.
 */
package com.quanoto.rpm.studyphoneusagetracker.activities;

import com.quanoto.rpm.studyphoneusagetracker.presenter.PermissionPresenter;

public final class MainActivityMembersInjector {
  public static void injectPresenter(MainActivity instance, PermissionPresenter presenter) {
    instance.presenter = presenter;
  }
}
