package com.quanoto.rpm.studyphoneusagetracker.activation.identifiers;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() pulls both dependencies from their providers again and builds a new
 * IdentifiersRepository; nothing is cached here.
 */
public final class IdentifiersRepositoryFactory implements Factory<IdentifiersRepository> {
  private final Provider<IdentifiersRepository.IdentifiersPreferenceStore> sourceProvider;

  private final Provider<Gson> gsonProvider;

  public IdentifiersRepositoryFactory(Provider<IdentifiersRepository.IdentifiersPreferenceStore> sourceProvider,
      Provider<Gson> gsonProvider) {
    this.sourceProvider = sourceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public IdentifiersRepository get() {
    return newService();
  }

  public IdentifiersRepository newService() {
    return createFrom(sourceProvider.get(), gsonProvider.get());
  }

  /**
   * Static entry points let callers build the factory or the repository directly, without going
   * through get().
   */
  public static IdentifiersRepositoryFactory create(
      Provider<IdentifiersRepository.IdentifiersPreferenceStore> sourceProvider,
      Provider<Gson> gsonProvider) {
    return new IdentifiersRepositoryFactory(sourceProvider, gsonProvider);
  }

  public static IdentifiersRepository createFrom(IdentifiersRepository.IdentifiersPreferenceStore source,
      Gson gson) {
    return new IdentifiersRepository(source, gson);
  }
}
