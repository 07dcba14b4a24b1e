/*
 * Implemented by the application; DiskOverviewActivity casts to it to reach its injector.
 */
package com.quanoto.rpm.datastoragemodule.api.ui;

import com.quanoto.rpm.datastoragemodule.diskoverview.injection.DiskOverviewInjector;

public interface DiskOverviewComponentProvider {
  DiskOverviewInjector getDiskOverviewComponent();
}
