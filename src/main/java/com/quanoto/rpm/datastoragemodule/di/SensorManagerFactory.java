package com.quanoto.rpm.datastoragemodule.di;

import android.content.Context;
import android.hardware.SensorManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The type Sensor manager factory.
 */
public final class SensorManagerFactory implements Factory<SensorManager> {
    private final DataStorageModule module;
    private final Provider<Context> contextProvider;

    /**
     * Instantiates a new Sensor manager factory.
     *
     * @param module          the module
     * @param contextProvider the context provider
     */
    public SensorManagerFactory(DataStorageModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public SensorManager get() {
        // The Context is resolved at call time. StorageComponent2 wraps this factory in
        // DoubleCheck, so the SensorManager is fetched once per component.
        return provideSensorManager(module, contextProvider.get());
    }

    /**
     * Create sensor manager factory.
     *
     * @param module          the module
     * @param contextProvider the context provider
     * @return the sensor manager factory
     */
    public static SensorManagerFactory create(DataStorageModule module, Provider<Context> contextProvider) {
        return new SensorManagerFactory(module, contextProvider);
    }

    /**
     * Provide sensor manager sensor manager.
     *
     * @param module  the module
     * @param context the context
     * @return the sensor manager
     */
    public static SensorManager provideSensorManager(DataStorageModule module, Context context) {
        // Throws NullPointerException with this message if the module returns no SensorManager for
        // the given Context.
        return Preconditions.checkNotNull(module.provideSensorManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
