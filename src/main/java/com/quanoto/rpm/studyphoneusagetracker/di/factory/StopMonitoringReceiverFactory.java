/*
 * Adapts AppModule.createActivationReceiver to the Dagger Factory interface for
 * StopMonitoringReceiver. The instance path (create, then get) and the static path both end in
 * provideActivationReceiver, so the null check applies either way. The factory only holds
 * references and caches nothing.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager;
import com.quanoto.rpm.studyphoneusagetracker.receiver.StopMonitoringReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() creates a new StopMonitoringReceiver around the ActivationManager its provider
 * returns at that moment.
 */
public final class StopMonitoringReceiverFactory implements Factory<StopMonitoringReceiver> {
  private final AppModule module;

  private final Provider<ActivationManager> activationManagerProvider;

  public StopMonitoringReceiverFactory(AppModule module,
      Provider<ActivationManager> activationManagerProvider) {
    this.module = module;
    this.activationManagerProvider = activationManagerProvider;
  }

  @Override
  public StopMonitoringReceiver get() {
    // The ActivationManager is resolved here, not in the constructor, so the provider's scoping
    // decides whether successive receivers share one manager.
    return provideActivationReceiver(module, activationManagerProvider.get());
  }

  /**
   * Same effect as the constructor, callable statically with the same argument order.
   */
  public static StopMonitoringReceiverFactory create(AppModule module,
      Provider<ActivationManager> activationManagerProvider) {
    return new StopMonitoringReceiverFactory(module, activationManagerProvider);
  }

  /**
   * Usable without a factory instance; throws NullPointerException if createActivationReceiver
   * returns null.
   */
  public static StopMonitoringReceiver provideActivationReceiver(AppModule instance,
      ActivationManager activationManager) {
    return Preconditions.checkNotNull(
        instance.createActivationReceiver(activationManager), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
