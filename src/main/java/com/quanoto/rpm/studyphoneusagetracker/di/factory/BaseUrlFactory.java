package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the String returned by ActivationModule.provideBaseUrl, fetched on every get(). A null
 * value throws NullPointerException instead of being injected.
 */
public final class BaseUrlFactory implements Factory<String> {
	private final ActivationModule module;

	public BaseUrlFactory(ActivationModule module) {
		this.module = module;
	}

	@Override
	public String get() {
		return provideDeviceId();
	}

	public String provideDeviceId() {
		return provideDeviceId(module);
	}

	public static BaseUrlFactory create(ActivationModule module) {
		return new BaseUrlFactory(module);
	}

	public static String provideDeviceId(ActivationModule module) {
		return Preconditions.checkNotNull(
				module.provideBaseUrl(),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
