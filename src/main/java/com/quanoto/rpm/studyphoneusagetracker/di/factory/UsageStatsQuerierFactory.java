package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.usage.UsageStatsManager;
import com.quanoto.rpm.studyphoneusagetracker.usage.UsageStatsQuerier;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * UsageModule always constructs a new UsageStatsQuerier around the manager it is given, so each
 * get() yields a distinct querier.
 */
public final class UsageStatsQuerierFactory implements Factory<UsageStatsQuerier> {
  private final UsageModule module;

  private final Provider<UsageStatsManager> usageStatsManagerProvider;

  public UsageStatsQuerierFactory(UsageModule module,
      Provider<UsageStatsManager> usageStatsManagerProvider) {
    this.module = module;
    this.usageStatsManagerProvider = usageStatsManagerProvider;
  }

  @Override
  public UsageStatsQuerier get() {
    return provideUsageTracker(module, usageStatsManagerProvider.get());
  }

  public static UsageStatsQuerierFactory create(UsageModule module,
      Provider<UsageStatsManager> usageStatsManagerProvider) {
    return new UsageStatsQuerierFactory(module, usageStatsManagerProvider);
  }

  /**
   * With the module shown this check never fires, since it returns a new object; it matters only
   * if provideUsageTracker is overridden.
   */
  public static UsageStatsQuerier provideUsageTracker(UsageModule module,
      UsageStatsManager usageStatsManager) {
    return Preconditions.checkNotNull(module.provideUsageTracker(usageStatsManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
