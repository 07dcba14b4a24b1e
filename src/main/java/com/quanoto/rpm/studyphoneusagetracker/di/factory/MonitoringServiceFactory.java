package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.content.Context;

import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationState;
import com.quanoto.rpm.studyphoneusagetracker.service.NotificationDispatcher;
import com.quanoto.rpm.studyphoneusagetracker.service.NotificationLauncher;

public final class MonitoringServiceFactory implements a.a.b_2 {
  private AppModule module;

  private javax.a.a_2<Context> contextProvider;

  private javax.a.a_2<ActivationState> activationManagerProvider;

  private javax.a.a_2<NotificationLauncher> serviceProvider;

  @Override
  public Object d() {
    return get();
  }

  /**
   * Reads the context, activation state and launcher providers on every call.
   */
  public NotificationDispatcher get() {
    return provideMonitoringService(module, contextProvider.d(), activationManagerProvider.d(), serviceProvider.d());
  }

  /**
   * The activation state and notification launcher go to createActivationService. A null result
   * breaks the rule stated in the attached message.
   */
  public static NotificationDispatcher provideMonitoringService(AppModule instance,
      Context context, ActivationState activationManager, NotificationLauncher service) {
    return a.a.e.a(instance.createActivationService(context, activationManager, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
