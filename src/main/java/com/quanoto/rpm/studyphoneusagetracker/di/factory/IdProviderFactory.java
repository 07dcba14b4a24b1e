package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.datastoragemodule.api.providers.IdProvider;
import com.quanoto.rpm.studyphoneusagetracker.activation.identifiers.IdentifiersRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The returned IdProvider yields the participant id, read again from IdentifiersRepository on each
 * call. It yields null while getIdentifiers returns null.
 */
public final class IdProviderFactory implements Factory<IdProvider> {
	private final ServiceModule module;
	private final Provider<IdentifiersRepository> holderProvider;

	public IdProviderFactory(ServiceModule module, Provider<IdentifiersRepository> holderProvider) {
		this.module = module;
		this.holderProvider = holderProvider;
	}

	@Override
	public IdProvider get() {
		return provideAuthToken();
	}

	public IdProvider provideAuthToken() {
		return provideAuthToken(module, holderProvider.get());
	}

	public static IdProviderFactory create(ServiceModule module, Provider<IdentifiersRepository> holderProvider) {
		return new IdProviderFactory(module, holderProvider);
	}

	/**
	 * The lambda is never null. A null holder is not caught here; it fails only when the provider
	 * is called.
	 */
	public static IdProvider provideAuthToken(ServiceModule module, IdentifiersRepository holder) {
		return Preconditions.checkNotNull(
				module.provideAuthToken(holder),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
