package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Context;

import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationState;
import com.quanoto.rpm.studyphoneusagetracker.service.NotificationDispatcher;
import com.quanoto.rpm.studyphoneusagetracker.service.NotificationLauncher;

public final class NotificationDispatcherFactory implements dagger.internal.Factory<NotificationDispatcher> {
  private AppModule module;

  private javax.inject.Provider<Context> contextProvider;

  private javax.inject.Provider<ActivationState> activationManagerProvider;

  private javax.inject.Provider<NotificationLauncher> serviceProvider;

  public NotificationDispatcherFactory(AppModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ActivationState> activationManagerProvider,
      javax.inject.Provider<NotificationLauncher> serviceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.activationManagerProvider = activationManagerProvider;
    this.serviceProvider = serviceProvider;
  }

  /**
   * Reads the context, activation state and launcher providers on every call.
   */
  public NotificationDispatcher get() {
    return provideMonitoringService(module, contextProvider.get(), activationManagerProvider.get(), serviceProvider.get());
  }

  /**
   * The activation state and notification launcher go to createActivationService. A null result
   * breaks the rule stated in the attached message.
   */
  public static NotificationDispatcher provideMonitoringService(AppModule instance,
      Context context, ActivationState activationManager, NotificationLauncher service) {
    return dagger.internal.Preconditions.checkNotNull(instance.createActivationService(context, activationManager, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
