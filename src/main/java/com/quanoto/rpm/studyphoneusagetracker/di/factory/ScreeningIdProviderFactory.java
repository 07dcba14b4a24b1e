package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.datastoragemodule.api.providers.ScreeningIdProvider;
import com.quanoto.rpm.studyphoneusagetracker.activation.identifiers.IdentifiersRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The returned provider reads the screening id from IdentifiersRepository on each call, so it
 * follows later changes and gives null while getIdentifiers returns null. The holder is captured
 * at get() time.
 */
public final class ScreeningIdProviderFactory implements Factory<ScreeningIdProvider> {
	private final ServiceModule module;
	private final Provider<IdentifiersRepository> holderProvider;

	public ScreeningIdProviderFactory(ServiceModule module, Provider<IdentifiersRepository> holderProvider) {
		this.module = module;
		this.holderProvider = holderProvider;
	}

	@Override
	public ScreeningIdProvider get() {
		return provideUserId();
	}

	public ScreeningIdProvider provideUserId() {
		return provideUserId(module, holderProvider.get());
	}

	public static ScreeningIdProviderFactory create(ServiceModule module, Provider<IdentifiersRepository> holderProvider) {
		return new ScreeningIdProviderFactory(module, holderProvider);
	}

	public static ScreeningIdProvider provideUserId(ServiceModule module, IdentifiersRepository holder) {
		return Preconditions.checkNotNull(
				module.provideUserId(holder),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
