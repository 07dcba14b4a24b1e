package com.quanoto.rpm.uicomponents.dashboard;

import com.quanoto.rpm.uicomponents.dashboard.controls.DashboardControlsPresenter;

/**
 * Interface for views whose test controls can be enabled/disabled.
 */
public interface TestEnableable extends DashboardControlsPresenter.ControlsView {

    /**
     * This is separate from setEnabled; the implementers here forward the flag to their presenter.
     */
    void setTestEnabled(boolean enabled);
}
