package com.quanoto.rpm.datastoragemodule.di;

import com.quanoto.rpm.datastoragemodule.backup.TimestampRecovery;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that provides the backup handler.
 */
public final class TimestampRecoveryFactory implements Factory<TimestampRecovery> {
    private final DataStorageModule module;

    /**
     * Instantiates a new Timestamp recovery factory.
     *
     * @param module the module
     */
    public TimestampRecoveryFactory(DataStorageModule module) {
        this.module = module;
    }

    @Override
    public TimestampRecovery get() {
        return provideBackupHandler(module);
    }

    /**
     * Create factory.
     *
     * @param module the module
     * @return the factory
     */
    public static TimestampRecoveryFactory create(DataStorageModule module) {
        return new TimestampRecoveryFactory(module);
    }

    /**
     * Provides the TimestampRecovery from the module alone, with no other inputs. Throws
     * NullPointerException with this message if the module returns null.
     */
    public static TimestampRecovery provideBackupHandler(DataStorageModule module) {
        return Preconditions.checkNotNull(module.createBackupScheduler(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
