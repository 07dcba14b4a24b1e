package com.quanoto.rpm.datastoragemodule.di;

import android.content.Context;
import com.quanoto.rpm.datastoragemodule.format.WifiConnectionChecker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The type Factory for building the WifiConnectionChecker.
 */
public final class WifiConnectionCheckerFactory implements Factory<WifiConnectionChecker> {
    private DataStorageModule module;
    private Provider<Context> contextProvider;

    /**
     * Create reader factory.
     *
     * @param module          the module
     * @param contextProvider the context provider
     * @return the reader factory
     */
    public static WifiConnectionCheckerFactory create(DataStorageModule module, Provider<Context> contextProvider) {
        WifiConnectionCheckerFactory factory = new WifiConnectionCheckerFactory();
        factory.module = module;
        factory.contextProvider = contextProvider;
        return factory;
    }

    @Override
    public WifiConnectionChecker get() {
        return provideWifiConnectionChecker(module, contextProvider.get());
    }

    /**
     * Provide reader reader.
     *
     * @param module  the module
     * @param context the context
     * @return the reader
     */
    public static WifiConnectionChecker provideWifiConnectionChecker(DataStorageModule module, Context context) {
        // Each call asks the module for a WifiConnectionChecker; this method keeps nothing between
        // calls. A null result throws NullPointerException.
        return Preconditions.checkNotNull(module.createWifiConnectionChecker(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
