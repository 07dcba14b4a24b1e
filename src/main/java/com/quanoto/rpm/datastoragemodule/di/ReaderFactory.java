package com.quanoto.rpm.datastoragemodule.di;

import android.content.Context;
import com.quanoto.rpm.datastoragemodule.format.Reader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The type Factory for building the Reader.
 */
public final class ReaderFactory implements Factory<Reader> {
    private DataStorageModule module;
    private Provider<Context> contextProvider;

    /**
     * Create reader factory.
     *
     * @param module          the module
     * @param contextProvider the context provider
     * @return the reader factory
     */
    public static ReaderFactory create(DataStorageModule module, Provider<Context> contextProvider) {
        ReaderFactory factory = new ReaderFactory();
        factory.module = module;
        factory.contextProvider = contextProvider;
        return factory;
    }

    @Override
    public Reader get() {
        return provideReader(module, contextProvider.get());
    }

    /**
     * Provide reader reader.
     *
     * @param module  the module
     * @param context the context
     * @return the reader
     */
    public static Reader provideReader(DataStorageModule module, Context context) {
        // Each call asks the module for a Reader; this method keeps nothing between calls. A null
        // result throws NullPointerException.
        return Preconditions.checkNotNull(module.createStorageInfo(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
