package com.quanoto.rpm.datastoragemodule.di;

import android.content.SharedPreferences;
import com.quanoto.rpm.datastoragemodule.database.WatchIdStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The type Factory that provides the user preference storage.
 */
public final class WatchIdStoreFactory implements Factory<WatchIdStore> {
    private final DataStorageModule module;
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    /**
     * Instantiates a new Watch id store factory.
     *
     * @param module                    the module
     * @param sharedPreferencesProvider the shared preferences provider
     */
    public WatchIdStoreFactory(DataStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.module = module;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public WatchIdStore get() {
        // The SharedPreferences are resolved at call time. In StorageComponent2 both this factory
        // and its input are DoubleCheck-wrapped, so the store is built once, over one preferences
        // instance.
        return providePreferenceStore(module, sharedPreferencesProvider.get());
    }

    /**
     * Create watch id store factory.
     *
     * @param module                    the module
     * @param sharedPreferencesProvider the shared preferences provider
     * @return the watch id store factory
     */
    public static WatchIdStoreFactory create(DataStorageModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new WatchIdStoreFactory(module, sharedPreferencesProvider);
    }

    /**
     * Provide preference store preference store.
     *
     * @param module            the module
     * @param sharedPreferences the shared preferences
     * @return the preference store
     */
    public static WatchIdStore providePreferenceStore(DataStorageModule module, SharedPreferences sharedPreferences) {
        // Throws NullPointerException with this message if the module returns no store for the
        // given preferences.
        return Preconditions.checkNotNull(module.createStorageSettings(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
