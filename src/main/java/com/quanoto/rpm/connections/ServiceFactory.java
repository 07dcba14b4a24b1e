package com.quanoto.rpm.connections;

import a.a.e;

import com.google.android.gms.nearby.a.f;
import com.quanoto.rpm.crossdevicemessaging.NearbyDeviceManager;

/**
 * Factory providing a {@link NearbyDeviceManager} through {@link NearbyConnectionsFactory}.
 */
public final class ServiceFactory implements a.a.b_2 {
    private final NearbyConnectionsFactory module;

    private final javax.a.a_2<f> clientProvider;

    @Override
    public Object d() {
        return createClient();
    }

    public ServiceFactory(
            NearbyConnectionsFactory module, javax.a.a_2<f> clientProvider) {

        this.module = module;
        this.clientProvider = clientProvider;
    }

    /**
     * Returns the {@link NearbyDeviceManager} built from the module and the provided client.
     */
    public NearbyDeviceManager createClient() {
        return provideService(module, clientProvider.d());
    }

    public static ServiceFactory create(NearbyConnectionsFactory module, javax.a.a_2<f> clientProvider) {

        return new ServiceFactory(module, clientProvider);
    }

    public static NearbyDeviceManager provideService(NearbyConnectionsFactory instance, f client) {
        return e.a(instance.wrapConnectionsClient(client), "Cannot return null from a non-@Nullable @Provides method");
    }
}
