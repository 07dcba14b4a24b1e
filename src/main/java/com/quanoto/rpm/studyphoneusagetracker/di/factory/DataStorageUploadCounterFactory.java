/*
 * Exposes ServiceModule.provideUpload as a Dagger Factory of UploadCounter. get() calls the
 * instance provideUploadService, which forwards to the static overload. That overload is the only
 * place where the module's result is checked for null.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.datastoragemodule.upload.UploadCounter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the UploadCounter from DataStorageComponent.getUploadManager via
 * ServiceModule.provideUpload on every get(). A null result throws NullPointerException with the
 * message below.
 */
public final class DataStorageUploadCounterFactory implements Factory<UploadCounter> {
	private final ServiceModule module;

	public DataStorageUploadCounterFactory(ServiceModule module) {
		this.module = module;
	}

	@Override
	public UploadCounter get() {
		return provideUploadService();
	}

	public UploadCounter provideUploadService() {
		return provideUploadService(module);
	}

	public static DataStorageUploadCounterFactory create(ServiceModule module) {
		return new DataStorageUploadCounterFactory(module);
	}

	/**
	 * This overload is static, so a caller holding only a ServiceModule can get the checked
	 * counter without building a factory.
	 */
	public static UploadCounter provideUploadService(ServiceModule module) {
		return Preconditions.checkNotNull(
				module.provideUpload(),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
