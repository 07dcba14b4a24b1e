/*
 * Implemented by the application; UploadTrackingActivity casts to it to obtain its injector.
 */
package com.quanoto.rpm.datastoragemodule.api.ui;

import com.quanoto.rpm.datastoragemodule.ui.backup.injection.UploadTrackingInjector;

public interface UploadTrackingComponentProvider {
  UploadTrackingInjector getUploadComponent();
}
