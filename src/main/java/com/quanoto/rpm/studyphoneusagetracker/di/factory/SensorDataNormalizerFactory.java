/*
 * Creates a SensorDataNormalizer through MonitoringModule.provideReceiverHub. The factory holds
 * the module and a Context provider. get() fetches the Context, then the static
 * proxyProvideStorageMonitor invokes the module and refuses a null result, so dependents never
 * receive null from this path.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Context;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.SensorDataNormalizer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies SensorDataNormalizer from provideReceiverHub. A Context is looked up and passed on
 * every get().
 */
public final class SensorDataNormalizerFactory implements Factory<SensorDataNormalizer> {
  private final MonitoringModule module;

  private final Provider<Context> contextProvider;

  public SensorDataNormalizerFactory(
      MonitoringModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SensorDataNormalizer get() {
    // The Context is resolved on each call rather than stored, so if the provider later returns a
    // different Context, the next normalizer is built from it.
    return proxyProvideStorageMonitor(module, contextProvider.get());
  }

  public static SensorDataNormalizerFactory create(
      MonitoringModule module,
      Provider<Context> contextProvider) {
    // Stores the arguments unchanged, without null checks.
    return new SensorDataNormalizerFactory(module, contextProvider);
  }

  public static SensorDataNormalizer proxyProvideStorageMonitor(
      MonitoringModule instance, Context context) {
    // Throws NullPointerException with this message if provideReceiverHub returns null.
    return Preconditions.checkNotNull(instance.provideReceiverHub(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
