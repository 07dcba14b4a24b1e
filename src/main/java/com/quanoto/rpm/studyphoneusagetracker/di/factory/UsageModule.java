/*
 * Plain module that obtains the system UsageStatsManager from a Context and wraps it in a
 * UsageStatsQuerier.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import com.quanoto.rpm.studyphoneusagetracker.usage.UsageStatsQuerier;

public class UsageModule {

    UsageStatsManager provideUsageStatsManager(Context context) {
        // getSystemService returns Object, so the cast is needed; the lookup key selects the usage
        // stats service.
        return (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
    }

    /**
     * Builds a new querier on every call.
     */
    UsageStatsQuerier provideUsageTracker(UsageStatsManager manager) {
        return new UsageStatsQuerier(manager);
    }
}
