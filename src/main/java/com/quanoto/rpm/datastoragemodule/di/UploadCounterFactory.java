package com.quanoto.rpm.datastoragemodule.di;

import com.quanoto.rpm.datastoragemodule.upload.UploadCounter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that provides the upload scheduler information.
 */
public final class UploadCounterFactory implements Factory<UploadCounter> {
    private final DataStorageModule module;

    /**
     * Instantiates a new Upload counter factory.
     *
     * @param module the module
     */
    public UploadCounterFactory(DataStorageModule module) {
        this.module = module;
    }

    @Override
    public UploadCounter get() {
        // This takes no dependencies, so it can be created at any point in the component's setup
        // order.
        return provideUploadScheduler(module);
    }

    /**
     * Create upload counter factory.
     *
     * @param module the module
     * @return the upload counter factory
     */
    public static UploadCounterFactory create(DataStorageModule module) {
        return new UploadCounterFactory(module);
    }

    /**
     * Provide upload scheduler upload manager.
     *
     * @param module the module
     * @return the upload manager
     */
    public static UploadCounter provideUploadScheduler(DataStorageModule module) {
        // Throws NullPointerException with this message if the module returns null. A cached
        // instance exists only when the caller wraps this factory.
        return Preconditions.checkNotNull(module.createUploadManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
