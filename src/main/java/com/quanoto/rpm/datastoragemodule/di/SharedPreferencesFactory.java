package com.quanoto.rpm.datastoragemodule.di;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The shared preferences factory is used to get shared preferences.
 */
public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
    private final DataStorageModule module;

    /**
     * Instantiates a new Shared preferences factory.
     *
     * @param module the module
     */
    public SharedPreferencesFactory(DataStorageModule module) {
        this.module = module;
    }

    @Override
    public SharedPreferences get() {
        // This needs no Context provider because the module builds the preferences from its own
        // state.
        return provideSharedPreferences(module);
    }

    /**
     * Create shared preferences factory.
     *
     * @param module the module
     * @return the shared preferences factory
     */
    public static SharedPreferencesFactory create(DataStorageModule module) {
        return new SharedPreferencesFactory(module);
    }

    /**
     * Provide shared preferences shared preferences.
     *
     * @param module the module
     * @return the shared preferences
     */
    public static SharedPreferences provideSharedPreferences(DataStorageModule module) {
        // Throws NullPointerException with this message if the module returns null. Any
        // preferences consumer can therefore rely on a non-null instance.
        return Preconditions.checkNotNull(module.createPreferences(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
