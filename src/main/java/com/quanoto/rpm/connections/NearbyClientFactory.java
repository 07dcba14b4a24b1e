/*
 * Dagger-style factory that obtains a Nearby ConnectionsClient: get() delegates to createClient(),
 * which fetches a Context from the provider on each call and passes it with the module to
 * provideNearbyClient. No instance is cached here, so every call asks the module again.
 */
package com.quanoto.rpm.connections;

import dagger.internal.Preconditions;

import android.content.Context;

import com.google.android.gms.nearby.connection.ConnectionsClient;

/**
 * Factory providing the Nearby connections client {@link com.google.android.gms.nearby.connection.ConnectionsClient}
 * through {@link NearbyConnectionsFactory}.
 */
public final class NearbyClientFactory implements dagger.internal.Factory {
    private final NearbyConnectionsFactory module;

    private final javax.inject.Provider<Context> contextProvider;

    @Override
    public Object get() {
        return createClient();
    }

    public NearbyClientFactory(
            NearbyConnectionsFactory module, javax.inject.Provider<Context> contextProvider) {

        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * Returns the client built from the module and the provided context.
     */
    public ConnectionsClient createClient() {
        // The context is read at call time rather than at construction, so the provider decides
        // which Context is used.
        return provideNearbyClient(module, contextProvider.get());
    }

    public static NearbyClientFactory create(NearbyConnectionsFactory module, javax.inject.Provider<Context> contextProvider) {

        return new NearbyClientFactory(module, contextProvider);
    }

    public static ConnectionsClient provideNearbyClient(NearbyConnectionsFactory instance, Context context) {
        // A null client from the module fails here with the given message instead of being
        // returned.
        return Preconditions.checkNotNull(instance.getConnectionsClient(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
