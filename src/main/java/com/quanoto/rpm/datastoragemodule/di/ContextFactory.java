package com.quanoto.rpm.datastoragemodule.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that provides the context of the DataStorageComponent.
 */
public final class ContextFactory implements Factory<Context> {
    private final DataStorageModule module;

    /**
     * Instantiates a new Context factory.
     *
     * @param module the module
     */
    public ContextFactory(DataStorageModule module) {
        this.module = module;
    }

    /**
     * The Context is looked up on every call. Any caching comes from how this factory is wrapped.
     */
    @Override
    public Context get() {
        return provideContext(module);
    }

    /**
     * Create factory.
     *
     * @param module the module
     * @return the factory
     */
    public static ContextFactory create(DataStorageModule module) {
        return new ContextFactory(module);
    }

    /**
     * Provide context context.
     *
     * @param module the module
     * @return the context
     */
    public static Context provideContext(DataStorageModule module) {
        // Throws NullPointerException with this message if the module returns null, so no consumer
        // is ever handed a null Context.
        return Preconditions.checkNotNull(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
