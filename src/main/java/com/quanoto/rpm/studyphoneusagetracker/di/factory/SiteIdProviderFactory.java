package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.datastoragemodule.api.providers.SiteIdProvider;
import com.quanoto.rpm.studyphoneusagetracker.activation.identifiers.IdentifiersRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The returned provider reads the site id on each call. It falls back to "n/a" when the
 * identifiers or the site id are missing, so consumers never receive null from it.
 */
public final class SiteIdProviderFactory implements Factory<SiteIdProvider> {
	private final ServiceModule module;
	private final Provider<IdentifiersRepository> holderProvider;

	public SiteIdProviderFactory(ServiceModule module, Provider<IdentifiersRepository> holderProvider) {
		this.module = module;
		this.holderProvider = holderProvider;
	}

	@Override
	public SiteIdProvider get() {
		return provideSessionLabel();
	}

	public SiteIdProvider provideSessionLabel() {
		return provideSessionLabel(module, holderProvider.get());
	}

	public static SiteIdProviderFactory create(ServiceModule module, Provider<IdentifiersRepository> holderProvider) {
		return new SiteIdProviderFactory(module, holderProvider);
	}

	public static SiteIdProvider provideSessionLabel(ServiceModule module, IdentifiersRepository holder) {
		return Preconditions.checkNotNull(
				module.provideSessionLabel(holder),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}
