package com.quanoto.rpm.connections;

import a.a.e;

import android.content.Context;

import com.google.android.gms.nearby.a.f;

/**
 * Factory providing the Nearby connections client {@link com.google.android.gms.nearby.a.f}
 * through {@link NearbyConnectionsFactory}.
 */
public final class NearbyClientFactory implements a.a.b_2 {
    private final NearbyConnectionsFactory module;

    private final javax.a.a_2<Context> contextProvider;

    @Override
    public Object d() {
        return createClient();
    }

    public NearbyClientFactory(
            NearbyConnectionsFactory module, javax.a.a_2<Context> contextProvider) {

        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * Returns the client built from the module and the provided context.
     */
    public f createClient() {
        return provideNearbyClient(module, contextProvider.d());
    }

    public static NearbyClientFactory create(NearbyConnectionsFactory module, javax.a.a_2<Context> contextProvider) {

        return new NearbyClientFactory(module, contextProvider);
    }

    public static f provideNearbyClient(NearbyConnectionsFactory instance, Context context) {
        return e.a(instance.getConnectionsClient(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
