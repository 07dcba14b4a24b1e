/*
 * Assigns the given UploadStatusPresenter straight into the presenter field of a
 * BackupOverviewFragment, with no checks and no copy.
 */
package com.quanoto.rpm.studyphoneusagetracker.fragment;

import com.quanoto.rpm.studyphoneusagetracker.presenter.UploadStatusPresenter;

public final class BackupOverviewFragmentInjector {

    public static void injectPresenter(BackupOverviewFragment fragment, UploadStatusPresenter presenter) {
        fragment.presenter = presenter;
    }
}
