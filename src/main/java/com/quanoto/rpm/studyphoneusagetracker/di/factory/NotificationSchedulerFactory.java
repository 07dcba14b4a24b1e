/*
 * Builds the NotificationScheduler by passing ten provider results to
 * NotificationModule.createNotificationScheduler: a Context, an AlarmManager, two PendingIntents,
 * an Observable of UploadResult, a PreferenceStore, a NotificationManager, an UploadStatus, a
 * StorageChecker and a BuildFlagsProvider. The constructor and create() take the module and these
 * providers in the same order, and get() resolves them. The static provideUsageTracker makes the
 * module call and turns a null into NullPointerException. Because each get() resolves every
 * provider anew, any sharing of intents or managers between schedulers comes from how those
 * providers are bound.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.quanoto.rpm.studyphoneusagetracker.activation.flags.BuildFlagsProvider;
import com.quanoto.rpm.studyphoneusagetracker.notification.NotificationScheduler;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadResult;
import com.quanoto.rpm.studyphoneusagetracker.upload.UploadStatus;
import com.quanoto.rpm.studyphoneusagetracker.util.StorageChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Creates the NotificationScheduler via NotificationModule.createUsageTracker from eleven
 * dependencies. Read the field types, not the names, when rewiring: timeSourceProvider yields a
 * StorageChecker and activationRepositoryProvider a BuildFlagsProvider.
 */
public final class NotificationSchedulerFactory implements Factory<NotificationScheduler> {
  /**
   * The module whose createNotificationScheduler builds the scheduler; this factory adds only the
   * null check.
   */
  private final NotificationModule module;

  /**
   * Yields the Context passed first to createNotificationScheduler.
   */
  private final Provider<Context> contextProvider;

  /**
   * Yields the AlarmManager, passed second, just before the two PendingIntents.
   */
  private final Provider<AlarmManager> alarmManagerProvider;

  /**
   * The first of the two PendingIntent providers. Its result goes in the third slot of
   * createNotificationScheduler, right after the AlarmManager.
   */
  private final Provider<PendingIntent> pendingIntentProvider;

  /**
   * Both PendingIntent providers have the same type, so only their position separates them.
   * Swapping them in create() or the constructor still compiles, but createUsageTracker then gets
   * the intents in the wrong slots.
   */
  private final Provider<PendingIntent> secondPendingIntentProvider;

  /**
   * Yields the Observable of UploadResult that follows the two PendingIntents in the module call.
   */
  private final Provider<io.reactivex.Observable<UploadResult>> observableProvider;

  /**
   * Yields the PreferenceStore, the sixth argument to the module call.
   */
  private final Provider<PreferenceStore> preferencesProvider;

  /**
   * Yields the NotificationManager passed after the PreferenceStore.
   */
  private final Provider<NotificationManager> notificationManagerProvider;

  /**
   * Typed UploadStatus despite its name. It becomes the notificationHelper argument.
   */
  private final Provider<UploadStatus> notificationHelperProvider;

  private final Provider<StorageChecker> timeSourceProvider;

  private final Provider<BuildFlagsProvider> activationRepositoryProvider;

  public NotificationSchedulerFactory(
      NotificationModule module,
      Provider<Context> contextProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<PendingIntent> pendingIntentProvider,
      Provider<PendingIntent> secondPendingIntentProvider,
      Provider<io.reactivex.Observable<UploadResult>> observableProvider,
      Provider<PreferenceStore> preferencesProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<UploadStatus> notificationHelperProvider,
      Provider<StorageChecker> timeSourceProvider,
      Provider<BuildFlagsProvider> activationRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.alarmManagerProvider = alarmManagerProvider;
    this.pendingIntentProvider = pendingIntentProvider;
    this.secondPendingIntentProvider = secondPendingIntentProvider;
    this.observableProvider = observableProvider;
    this.preferencesProvider = preferencesProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.timeSourceProvider = timeSourceProvider;
    this.activationRepositoryProvider = activationRepositoryProvider;
  }

  @Override
  public NotificationScheduler get() {
    // Providers are queried in parameter order on every call. Nothing in this class caches the
    // resulting scheduler.
    return provideUsageTracker(module, contextProvider.get(), alarmManagerProvider.get(), pendingIntentProvider.get(), secondPendingIntentProvider.get(), observableProvider.get(), preferencesProvider.get(), notificationManagerProvider.get(), notificationHelperProvider.get(), timeSourceProvider.get(), activationRepositoryProvider.get());
  }

  public static NotificationSchedulerFactory create(
      NotificationModule module,
      Provider<Context> contextProvider,
      Provider<AlarmManager> alarmManagerProvider,
      Provider<PendingIntent> pendingIntentProvider,
      Provider<PendingIntent> secondPendingIntentProvider,
      Provider<io.reactivex.Observable<UploadResult>> observableProvider,
      Provider<PreferenceStore> preferencesProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<UploadStatus> notificationHelperProvider,
      Provider<StorageChecker> timeSourceProvider,
      Provider<BuildFlagsProvider> activationRepositoryProvider) {
    // Forwards its arguments to the constructor unchanged, so the same parameter order is the
    // contract for both ways of building this factory.
    return new NotificationSchedulerFactory(module, contextProvider, alarmManagerProvider, pendingIntentProvider, secondPendingIntentProvider, observableProvider, preferencesProvider, notificationManagerProvider, notificationHelperProvider, timeSourceProvider, activationRepositoryProvider);
  }

  /**
   * The argument order must match createUsageTracker exactly, above all for the two PendingIntent
   * parameters. A null result throws NullPointerException.
   */
  public static NotificationScheduler provideUsageTracker(NotificationModule instance, Context context,
      AlarmManager alarmManager, PendingIntent pendingIntent,
      PendingIntent secondPendingIntent, io.reactivex.Observable<UploadResult> observable,
      PreferenceStore preferences, NotificationManager notificationManager,
      UploadStatus notificationHelper, StorageChecker timeSourceProvide,
      BuildFlagsProvider buildFlagsProvider) {
    // checkNotNull hands the scheduler back unchanged when it is not null, so the caller receives
    // exactly what createNotificationScheduler built. The parameter named timeSourceProvide
    // carries the StorageChecker into the ninth slot.
    return Preconditions.checkNotNull(instance.createNotificationScheduler(context, alarmManager, pendingIntent, secondPendingIntent, observable, preferences, notificationManager, notificationHelper, timeSourceProvide, buildFlagsProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
