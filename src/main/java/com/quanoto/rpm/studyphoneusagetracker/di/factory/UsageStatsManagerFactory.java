/*
 * Supplies the UsageStatsManager by taking a Context from the provider and calling
 * UsageModule.provideUsageStatsManager. The static method lets callers holding a Context skip the
 * provider, and both paths reject a null result.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UsageStatsManagerFactory implements Factory<UsageStatsManager> {
  private final UsageModule module;

  private final Provider<Context> contextProvider;

  public UsageStatsManagerFactory(UsageModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UsageStatsManager get() {
    // The Context is fetched on each call, so the manager comes from whatever Context the provider
    // currently returns.
    return provideUsageStatsManager(module, contextProvider.get());
  }

  public static UsageStatsManagerFactory create(UsageModule module,
      Provider<Context> contextProvider) {
    return new UsageStatsManagerFactory(module, contextProvider);
  }

  public static UsageStatsManager provideUsageStatsManager(UsageModule module, Context context) {
    // If getSystemService returns null, checkNotNull turns it into a NullPointerException with
    // this message at injection time.
    return Preconditions.checkNotNull(module.provideUsageStatsManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
