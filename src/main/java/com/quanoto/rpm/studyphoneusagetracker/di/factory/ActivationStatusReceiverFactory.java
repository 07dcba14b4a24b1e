package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationScheduler;
import com.quanoto.rpm.studyphoneusagetracker.receiver.ActivationStatusReceiver;
import com.quanoto.rpm.studyphoneusagetracker.util.WifiMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces an ActivationStatusReceiver. All three dependencies are pulled from their providers on
 * every get(), so each call may see freshly created instances unless those providers share one.
 */
public final class ActivationStatusReceiverFactory implements Factory<ActivationStatusReceiver> {
  private final AppModule module;

  private final Provider<ActivationScheduler> activationSchedulerProvider;

  private final Provider<ActivationManager> activationManagerProvider;

  private final Provider<WifiMonitor> timeSourceProvider;

  public ActivationStatusReceiverFactory(AppModule module,
      Provider<ActivationScheduler> activationSchedulerProvider,
      Provider<ActivationManager> activationManagerProvider,
      Provider<WifiMonitor> timeSourceProvider) {
    this.module = module;
    this.activationSchedulerProvider = activationSchedulerProvider;
    this.activationManagerProvider = activationManagerProvider;
    this.timeSourceProvider = timeSourceProvider;
  }

  @Override
  public ActivationStatusReceiver get() {
    // Argument order must match createActivationHandler: scheduler, manager, then the WifiMonitor
    // passed as timeSource.
    return provideActivationHandler(module, activationSchedulerProvider.get(), activationManagerProvider.get(), timeSourceProvider.get());
  }

  public static ActivationStatusReceiverFactory create(AppModule module,
      Provider<ActivationScheduler> activationSchedulerProvider,
      Provider<ActivationManager> activationManagerProvider,
      Provider<WifiMonitor> timeSourceProvider) {
    return new ActivationStatusReceiverFactory(module, activationSchedulerProvider, activationManagerProvider, timeSourceProvider);
  }

  /**
   * Throws NullPointerException with the message below when the module returns null.
   */
  public static ActivationStatusReceiver provideActivationHandler(AppModule instance,
      ActivationScheduler scheduler, ActivationManager manager, WifiMonitor timeSource) {
    return Preconditions.checkNotNull(
        instance.createActivationHandler(scheduler, manager, timeSource), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
