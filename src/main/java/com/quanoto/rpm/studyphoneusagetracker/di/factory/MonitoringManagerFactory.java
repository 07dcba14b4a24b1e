package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Context;

import com.quanoto.rpm.monitoring.MonitoringManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a MonitoringManager built from the Context given at each get(). createMonitor
 * constructs a new manager per call, so a single instance exists only if the graph scopes this
 * binding.
 */
public final class MonitoringManagerFactory implements Factory<MonitoringManager> {
  private final ServiceModule2 module;

  private final Provider<Context> contextProvider;

  public MonitoringManagerFactory(
      ServiceModule2 module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MonitoringManager get() {
    return provideMonitor(module, contextProvider.get());
  }

  public static MonitoringManagerFactory create(
      ServiceModule2 module,
      Provider<Context> contextProvider) {
    return new MonitoringManagerFactory(module, contextProvider);
  }

  public static MonitoringManager provideMonitor(
      ServiceModule2 instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.createMonitor(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
