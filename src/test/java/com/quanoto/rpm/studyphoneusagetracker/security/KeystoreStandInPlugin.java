package com.quanoto.rpm.studyphoneusagetracker.security;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Installs the AndroidKeyStore stand-in before Robolectric creates the Application, in every test
 * and in the app start (AppStart), as the device's keystore would be there.
 */
public class KeystoreStandInPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        AndroidKeyStoreStandIn.install();
    }
}
