package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.SharedPreferences;

import com.quanoto.rpm.studyphoneusagetracker.activation.identifiers.IdentifiersRepository.IdentifiersPreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() creates a new IdentifiersPreferenceStore around the SharedPreferences the provider
 * returns at that moment, so injections do not share one store object.
 */
public final class IdentifiersPreferenceStoreFactory implements Factory<IdentifiersPreferenceStore> {
	private final ServiceModule module;
	private final Provider<SharedPreferences> preferencesProvider;

	public IdentifiersPreferenceStoreFactory(ServiceModule module, Provider<SharedPreferences> preferencesProvider) {
		this.module = module;
		this.preferencesProvider = preferencesProvider;
	}

	@Override
	public IdentifiersPreferenceStore get() {
		return provideActivationStore();
	}

	public IdentifiersPreferenceStore provideActivationStore() {
		return provideActivationStore(module, preferencesProvider.get());
	}

	public static IdentifiersPreferenceStoreFactory create(ServiceModule module, Provider<SharedPreferences> preferencesProvider) {
		return new IdentifiersPreferenceStoreFactory(module, preferencesProvider);
	}

	/**
	 * ServiceModule.provideActivationStore always calls the constructor, so this null check cannot
	 * fail for it.
	 */
	public static IdentifiersPreferenceStore provideActivationStore(ServiceModule module, SharedPreferences preferences) {
		return Preconditions.checkNotNull(
				module.provideActivationStore(preferences),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
