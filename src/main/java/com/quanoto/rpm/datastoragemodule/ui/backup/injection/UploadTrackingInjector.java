/*
 * Contract through which a dependency component fills the injected fields of an
 * UploadTrackingActivity.
 */
package com.quanoto.rpm.datastoragemodule.ui.backup.injection;

import com.quanoto.rpm.datastoragemodule.api.ui.UploadTrackingActivity;

public interface UploadTrackingInjector {
    void inject(UploadTrackingActivity activity);
}
