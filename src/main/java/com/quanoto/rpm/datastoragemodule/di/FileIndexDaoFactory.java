package com.quanoto.rpm.datastoragemodule.di;

import com.quanoto.rpm.datastoragemodule.database.fileindex.UploadDbHelper;
import com.quanoto.rpm.datastoragemodule.format.FileIndexDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory that provides the recorder, which is built from the repository.
 */
public final class FileIndexDaoFactory implements Factory<FileIndexDao> {
    private final DataStorageModule module;
    private final Provider<UploadDbHelper> repositoryProvider;

    /**
     * Instantiates a new File index dao factory.
     *
     * @param module             the module
     * @param repositoryProvider the repository provider
     */
    public FileIndexDaoFactory(DataStorageModule module, Provider<UploadDbHelper> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public FileIndexDao get() {
        // The helper is resolved when get() runs, not in the constructor, so creating this factory
        // does not force the helper to be built. In StorageComponent2 the provider is
        // DoubleCheck-wrapped, so every recorder shares one helper.
        return provideRecorder(module, repositoryProvider.get());
    }

    /**
     * Create factory.
     *
     * @param module             the module
     * @param repositoryProvider the repository provider
     * @return the factory
     */
    public static FileIndexDaoFactory create(DataStorageModule module, Provider<UploadDbHelper> repositoryProvider) {
        return new FileIndexDaoFactory(module, repositoryProvider);
    }

    /**
     * Provide recorder.
     *
     * @param module            the module
     * @param repositoryManager the repository manager
     * @return the recorder
     */
    public static FileIndexDao provideRecorder(DataStorageModule module, UploadDbHelper repositoryManager) {
        // Nothing is cached here: each call asks the module for a recorder. A null result throws
        // NullPointerException with this message.
        return Preconditions.checkNotNull(module.createStorageStats(repositoryManager), "Cannot return null from a non-@Nullable @Provides method");
    }
}
