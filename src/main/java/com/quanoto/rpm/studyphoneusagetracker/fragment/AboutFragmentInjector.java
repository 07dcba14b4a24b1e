/*
 * Assigns the given DeviceIdRepository straight into the deviceIdRepository field of an
 * AboutFragment, with no checks and no copy.
 */
package com.quanoto.rpm.studyphoneusagetracker.fragment;

import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdRepository;

public final class AboutFragmentInjector {

    public static void injectDeviceIdRepository(AboutFragment fragment, DeviceIdRepository deviceIdRepository) {
        fragment.deviceIdRepository = deviceIdRepository;
    }
}
