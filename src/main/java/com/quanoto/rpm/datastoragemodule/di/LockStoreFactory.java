package com.quanoto.rpm.datastoragemodule.di;

import android.content.Context;
import com.quanoto.rpm.datastoragemodule.format.LockStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory that provides access to the sensor data.
 */
public final class LockStoreFactory implements Factory<LockStore> {
    private final DataStorageModule module;
    private final Provider<Context> contextProvider;

    /**
     * Instantiates a new Lock store factory.
     *
     * @param module          the module
     * @param contextProvider the context provider
     */
    public LockStoreFactory(DataStorageModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public LockStore get() {
        // The Context is resolved at call time, so building the factory does not force the Context
        // provider.
        return provideSensorData(module, contextProvider.get());
    }

    /**
     * Create lock store factory.
     *
     * @param module          the module
     * @param contextProvider the context provider
     * @return the lock store factory
     */
    public static LockStoreFactory create(DataStorageModule module, Provider<Context> contextProvider) {
        return new LockStoreFactory(module, contextProvider);
    }

    /**
     * Provide the sensor data.
     *
     * @param module  the module
     * @param context the context
     * @return the sensor data
     */
    public static LockStore provideSensorData(DataStorageModule module, Context context) {
        // Throws NullPointerException with this message if the module returns null. That keeps
        // LockStore consumers free of null checks.
        return Preconditions.checkNotNull(module.createDeviceMonitor(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
