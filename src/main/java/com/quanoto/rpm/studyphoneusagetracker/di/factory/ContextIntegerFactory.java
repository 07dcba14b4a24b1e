/*
 * Supplies an Integer binding by calling provideWifiScanFrequency on a MonitoringModule with a
 * Context taken from its provider on every get(). Nothing is cached, and a null result is
 * rejected.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextIntegerFactory implements Factory<Integer> {
  private final MonitoringModule module;

  private final Provider<Context> contextProvider;

  public ContextIntegerFactory(MonitoringModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Integer get() {
    return proxyProvideWifiScanFrequency(module, contextProvider.get());
  }

  public static ContextIntegerFactory create(
      MonitoringModule module,
      Provider<Context> contextProvider) {
    return new ContextIntegerFactory(module, contextProvider);
  }

  public static Integer proxyProvideWifiScanFrequency(MonitoringModule instance, Context context) {
    // The binding is not nullable, so a null from the module becomes a NullPointerException
    // carrying this message instead of reaching the injection site.
    return Preconditions.checkNotNull(instance.provideWifiScanFrequency(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
