package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.SharedPreferences;

import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdRepository.DeviceIdPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() creates a new DeviceIdPreferences around the SharedPreferences the provider returns
 * at that moment, so callers never share one instance.
 */
public final class DeviceIdPreferencesFactory implements Factory<DeviceIdPreferences> {
	private final ServiceModule module;
	private final Provider<SharedPreferences> preferencesProvider;

	public DeviceIdPreferencesFactory(ServiceModule module, Provider<SharedPreferences> preferencesProvider) {
		this.module = module;
		this.preferencesProvider = preferencesProvider;
	}

	@Override
	public DeviceIdPreferences get() {
		return provideClientConfigStore();
	}

	public DeviceIdPreferences provideClientConfigStore() {
		return provideClientConfigStore(module, preferencesProvider.get());
	}

	public static DeviceIdPreferencesFactory create(ServiceModule module, Provider<SharedPreferences> preferencesProvider) {
		return new DeviceIdPreferencesFactory(module, preferencesProvider);
	}

	/**
	 * The module calls the constructor, so this null check never fires for it.
	 */
	public static DeviceIdPreferences provideClientConfigStore(ServiceModule module, SharedPreferences preferences) {
		return Preconditions.checkNotNull(
				module.provideClientConfigStore(preferences),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
