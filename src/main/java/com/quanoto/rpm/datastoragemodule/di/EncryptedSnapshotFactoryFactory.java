package com.quanoto.rpm.datastoragemodule.di;

import com.quanoto.rpm.datastoragemodule.keys.EncryptedSnapshotFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for building the snapshot store.
 */
public final class EncryptedSnapshotFactoryFactory implements Factory<EncryptedSnapshotFactory> {
    private DataStorageModule module;

    public EncryptedSnapshotFactoryFactory(DataStorageModule module) {
        this.module = module;
    }

    @Override
    public  EncryptedSnapshotFactory get() {
        return provideStorage(module);
    }


    /**
     * Provide storage snapshot store.
     *
     * @param module the module
     * @return the snapshot store
     */
    public static EncryptedSnapshotFactory provideStorage(DataStorageModule module) {
        // Throws NullPointerException if the module yields no store. StorageComponent2 calls this
        // directly, so each BackupService injection asks the module again.
        return Preconditions.checkNotNull(module.createConfigLoader(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
