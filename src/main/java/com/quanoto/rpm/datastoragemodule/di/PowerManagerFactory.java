package com.quanoto.rpm.datastoragemodule.di;

import android.content.Context;
import android.os.PowerManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The type Power manager factory.
 */
public final class PowerManagerFactory implements Factory<PowerManager> {
    private final DataStorageModule module;
    private final Provider<Context> contextProvider;

    /**
     * Instantiates a new Power manager factory.
     *
     * @param module          the module
     * @param contextProvider the context provider
     */
    public PowerManagerFactory(DataStorageModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public PowerManager get() {
        // The Context is taken from the provider at call time. A DoubleCheck wrapper around this
        // factory is what makes the PowerManager a single shared instance.
        return providePowerManager(module, contextProvider.get());
    }

    /**
     * Create power manager factory.
     *
     * @param module          the module
     * @param contextProvider the context provider
     * @return the power manager factory
     */
    public static PowerManagerFactory create(DataStorageModule module, Provider<Context> contextProvider) {
        return new PowerManagerFactory(module, contextProvider);
    }

    /**
     * Provide power manager power manager.
     *
     * @param module  the module
     * @param context the context
     * @return the power manager
     */
    public static PowerManager providePowerManager(DataStorageModule module, Context context) {
        // Throws NullPointerException with this message if the module returns no PowerManager for
        // the given Context.
        return Preconditions.checkNotNull(module.providePowerManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
