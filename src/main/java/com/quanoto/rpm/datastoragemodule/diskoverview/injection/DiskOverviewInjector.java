/*
 * Declares the injection entry point that supplies a DiskOverviewActivity's dependencies.
 */
package com.quanoto.rpm.datastoragemodule.diskoverview.injection;

import com.quanoto.rpm.datastoragemodule.api.ui.DiskOverviewActivity;

public interface DiskOverviewInjector {

    void inject(DiskOverviewActivity activity);
}
