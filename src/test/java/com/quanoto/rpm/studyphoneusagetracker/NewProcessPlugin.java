package com.quanoto.rpm.studyphoneusagetracker;

import com.quanoto.rpm.datastoragemodule.di.DataStorageComponent;
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder;
import com.quanoto.rpm.studyphoneusagetracker.security.AndroidKeyStoreStandIn;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Runs before Robolectric creates the Application of each test (and of AppStart), so that it
 * starts as in a new process: the AndroidKeyStore stand-in is there, as the device's keystore
 * would be, and the static graphs of an earlier test are gone.
 */
public class NewProcessPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        AndroidKeyStoreStandIn.install();
        clearGraphs();
    }

    /** Forgets the static app and storage graphs, so the next ComponentHolder.init builds new ones. */
    public static void clearGraphs() {
        try {
            for (Class<?> holder : new Class<?>[] {ComponentHolder.class, DataStorageComponent.class}) {
                Field component = holder.getDeclaredField("component");
                component.setAccessible(true);
                component.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
