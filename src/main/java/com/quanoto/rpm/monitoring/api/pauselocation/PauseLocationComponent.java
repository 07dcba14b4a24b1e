/*
 * Injects the dependencies that the preferences monitor service and the pause settings fragment
 * then read from their public fields.
 */
package com.quanoto.rpm.monitoring.api.pauselocation;

import com.quanoto.rpm.monitoring.pauselocation.ui.PauseSettingsFragment;

public interface PauseLocationComponent {

    void injectService(PreferencesMonitorService preferencesMonitorService);

    void injectFragment(PauseSettingsFragment pauseSettingsFragment);

}
