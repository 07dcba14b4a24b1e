/*
 * Exposes ServiceModule.provideBackup as a Dagger Factory of BackupScheduler. get() and the
 * instance method both route to the static helper, so the null check sits in one place and the
 * module is consulted again on each call.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.datastoragemodule.backup.BackupScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the BackupScheduler from DataStorageComponent via ServiceModule.provideBackup on each
 * get(). A null result throws NullPointerException.
 */
public final class DataStorageBackupSchedulerFactory implements Factory<BackupScheduler> {
	private final ServiceModule module;

	public DataStorageBackupSchedulerFactory(ServiceModule module) {
		this.module = module;
	}

	@Override
	public BackupScheduler get() {
		return provideBackup();
	}

	/**
	 * This method only bridges get() to the static helper and adds no state or caching.
	 */
	public BackupScheduler provideBackup() {
		return provideBackup(module);
	}

	public static DataStorageBackupSchedulerFactory create(ServiceModule module) {
		return new DataStorageBackupSchedulerFactory(module);
	}

	public static BackupScheduler provideBackup(ServiceModule module) {
		return Preconditions.checkNotNull(
				module.provideBackup(),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
