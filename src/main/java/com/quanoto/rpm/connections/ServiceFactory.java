/*
 * Dagger-style factory that turns a ConnectionsClient into a NearbyDeviceManager: get() delegates
 * to createClient(), which takes a client from the provider and hands it with the module to
 * provideService, the static step that does the wrapping. Nothing is cached here, so every call
 * wraps again.
 */
package com.quanoto.rpm.connections;

import dagger.internal.Preconditions;

import com.google.android.gms.nearby.connection.ConnectionsClient;
import com.quanoto.rpm.crossdevicemessaging.NearbyDeviceManager;

/**
 * Factory providing a {@link NearbyDeviceManager} through {@link NearbyConnectionsFactory}.
 */
public final class ServiceFactory implements dagger.internal.Factory {
    private final NearbyConnectionsFactory module;

    private final javax.inject.Provider<ConnectionsClient> clientProvider;

    @Override
    public Object get() {
        return createClient();
    }

    public ServiceFactory(
            NearbyConnectionsFactory module, javax.inject.Provider<ConnectionsClient> clientProvider) {

        this.module = module;
        this.clientProvider = clientProvider;
    }

    /**
     * Returns the {@link NearbyDeviceManager} built from the module and the provided client.
     */
    public NearbyDeviceManager createClient() {
        // The client is fetched from the provider on each call, so its lifetime is the provider's
        // concern.
        return provideService(module, clientProvider.get());
    }

    public static ServiceFactory create(NearbyConnectionsFactory module, javax.inject.Provider<ConnectionsClient> clientProvider) {

        return new ServiceFactory(module, clientProvider);
    }

    public static NearbyDeviceManager provideService(NearbyConnectionsFactory instance, ConnectionsClient client) {
        // Null from wrapConnectionsClient fails here with the message rather than reaching
        // callers.
        return Preconditions.checkNotNull(instance.wrapConnectionsClient(client), "Cannot return null from a non-@Nullable @Provides method");
    }
}
