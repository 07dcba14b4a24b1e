/*
 * Wires ActivationModule into Dagger's Factory contract for ActivationState. The factory stores
 * only the module and the manager provider. All the work happens in the static proxy, which a
 * caller that already holds an ActivationManager can invoke without building a factory.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationState;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies ActivationState by handing the ActivationManager to bindActivationManager on every
 * get().
 */
public final class ActivationStateFactory implements Factory<ActivationState> {
  private final ActivationModule module;

  private final Provider<ActivationManager> activationManagerProvider;

  public ActivationStateFactory(
      ActivationModule module,
      Provider<ActivationManager> activationManagerProvider) {
    this.module = module;
    this.activationManagerProvider = activationManagerProvider;
  }

  @Override
  public ActivationState get() {
    // Calling the provider here rather than in the constructor delays obtaining the
    // ActivationManager until an ActivationState is actually needed.
    return proxyProvideActivationGate(module, activationManagerProvider.get());
  }

  public static ActivationStateFactory create(
      ActivationModule module,
      Provider<ActivationManager> activationManagerProvider) {
    return new ActivationStateFactory(module, activationManagerProvider);
  }

  public static ActivationState proxyProvideActivationGate(
      ActivationModule instance, ActivationManager manager) {
    // A null from bindActivationManager becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.bindActivationManager(manager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
