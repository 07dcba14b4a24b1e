package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.datastoragemodule.api.providers.DeviceIdProvider;
import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a DeviceIdProvider bound to the DeviceIdRepository fetched at get() time. The id is
 * read from that repository whenever the returned provider is called, not when it is injected.
 */
public final class DeviceIdProviderFactory implements Factory<DeviceIdProvider> {
	private final ServiceModule module;
	private final Provider<DeviceIdRepository> configProvider;

	public DeviceIdProviderFactory(ServiceModule module, Provider<DeviceIdRepository> configProvider) {
		this.module = module;
		this.configProvider = configProvider;
	}

	@Override
	public DeviceIdProvider get() {
		return provideApiClient();
	}

	public DeviceIdProvider provideApiClient() {
		return provideApiClient(module, configProvider.get());
	}

	public static DeviceIdProviderFactory create(ServiceModule module, Provider<DeviceIdRepository> configProvider) {
		return new DeviceIdProviderFactory(module, configProvider);
	}

	public static DeviceIdProvider provideApiClient(ServiceModule module, DeviceIdRepository config) {
		return Preconditions.checkNotNull(
				module.provideApiClient(config),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
