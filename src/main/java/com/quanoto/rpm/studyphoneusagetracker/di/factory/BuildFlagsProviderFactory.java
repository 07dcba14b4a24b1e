package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.activation.flags.BuildFlagsProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Takes no providers: the result depends only on the module, and each get() calls provideStorage
 * again.
 */
public final class BuildFlagsProviderFactory implements Factory<BuildFlagsProvider> {
  private final ActivationModule module;

  public BuildFlagsProviderFactory(ActivationModule module) {
    this.module = module;
  }

  @Override
  public BuildFlagsProvider get() {
    return provideActivationChecker(module);
  }

  public static BuildFlagsProviderFactory create(ActivationModule module) {
    return new BuildFlagsProviderFactory(module);
  }

  /**
   * A null from provideStorage throws NullPointerException.
   */
  public static BuildFlagsProvider provideActivationChecker(ActivationModule module) {
    return Preconditions.checkNotNull(module.provideStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
