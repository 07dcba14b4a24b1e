/*
 * Builds a NotificationReceiver from four dependencies: a NotificationScheduler, a Context, a
 * PendingIntent and a NotificationManager. Each is fetched from its provider when get() runs and
 * passed in that order to NotificationModule.createNotificationReceiver. Which PendingIntent
 * arrives depends on the binding behind pendingIntentProvider. This factory does not choose
 * between the two pending-intent factories in this package.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.quanoto.rpm.studyphoneusagetracker.notification.NotificationScheduler;
import com.quanoto.rpm.studyphoneusagetracker.receiver.NotificationReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationReceiverFactory implements Factory<NotificationReceiver> {
  private final NotificationModule module;

  /**
   * Supplies the NotificationScheduler that becomes the first argument of
   * createNotificationReceiver.
   */
  private final Provider<NotificationScheduler> usageTrackerProvider;

  private final Provider<Context> contextProvider;

  /**
   * Any Provider<PendingIntent> can be passed in, so the receiver gets whichever pending intent
   * the caller wires here.
   */
  private final Provider<PendingIntent> pendingIntentProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  public NotificationReceiverFactory(
      NotificationModule module,
      Provider<NotificationScheduler> usageTrackerProvider,
      Provider<Context> contextProvider,
      Provider<PendingIntent> pendingIntentProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    this.module = module;
    this.usageTrackerProvider = usageTrackerProvider;
    this.contextProvider = contextProvider;
    this.pendingIntentProvider = pendingIntentProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public NotificationReceiver get() {
    // Java evaluates arguments left to right, so the providers are called in argument order:
    // scheduler first and notification manager last. Any side effects in them happen in that
    // sequence on every get().
    return provideNotificationReceiver(module, usageTrackerProvider.get(), contextProvider.get(), pendingIntentProvider.get(), notificationManagerProvider.get());
  }

  public static NotificationReceiverFactory create(
      NotificationModule module,
      Provider<NotificationScheduler> usageTrackerProvider,
      Provider<Context> contextProvider,
      Provider<PendingIntent> pendingIntentProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    return new NotificationReceiverFactory(module, usageTrackerProvider, contextProvider, pendingIntentProvider, notificationManagerProvider);
  }

  public static NotificationReceiver provideNotificationReceiver(NotificationModule instance,
      NotificationScheduler usageTracker, Context context, PendingIntent somePendingIntent,
      NotificationManager notificationMgr) {
    // A null receiver from the module fails here with a NullPointerException rather than reaching
    // the injection site.
    return Preconditions.checkNotNull(instance.createNotificationReceiver(usageTracker, context, somePendingIntent, notificationMgr), "Cannot return null from a non-@Nullable @Provides method");
  }
}
