/*
 * Builds the notification parts: the system AlarmManager and NotificationManager, broadcast
 * Intents tagged with a notification type, PendingIntents wrapping them, an UploadResult subject
 * with its read-only view, and the NotificationScheduler and NotificationReceiver that take these
 * as constructor arguments. The two broadcast Intents share one action and differ only in the
 * "notificationType" extra, so their PendingIntents are kept apart by request code.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import com.quanoto.rpm.studyphoneusagetracker.activation.flags.BuildFlagsProvider;
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadResult;
import com.quanoto.rpm.studyphoneusagetracker.notification.NotificationScheduler;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.receiver.NotificationReceiver;
import com.quanoto.rpm.studyphoneusagetracker.util.StorageChecker;
import com.quanoto.rpm.studyphoneusagetracker.upload.UploadStatus;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

public class NotificationModule {
  NotificationReceiver createNotificationReceiver(
      NotificationScheduler scheduler,
      Context context,
      PendingIntent alarmInttent,
      NotificationManager manager) {
    // Arguments go in the receiver's constructor order (context, scheduler, manager, intent),
    // which differs from this method's parameter order.
    return new NotificationReceiver(context, scheduler, manager, alarmInttent);
  }

  public NotificationScheduler createNotificationScheduler(
      Context context,
      AlarmManager alarmManager,
      PendingIntent alarmPending,
      PendingIntent settingPending,
      Observable<UploadResult> resultObservable,
      PreferenceStore preferences,
      NotificationManager manager,
      UploadStatus uploadStatus,
      StorageChecker storageStatus,
      BuildFlagsProvider buildFlags) {
    return new NotificationScheduler(
        context,
        alarmManager,
        alarmPending,
        settingPending,
        resultObservable,
        preferences,
        manager,
        uploadStatus,
        storageStatus,
        buildFlags);
  }

  public PendingIntent createNoUploadPendingIntent(Context context, Intent intent) {
    // Android compares Intents without their extras, so the NO_UPLOAD ordinal as request code
    // keeps this PendingIntent apart from the low-storage one. With FLAG_UPDATE_CURRENT a repeat
    // call reuses the existing PendingIntent and replaces its extras. Reordering the
    // NotificationType constants changes these codes.
    return PendingIntent.getBroadcast(
        context.getApplicationContext(),
        NotificationScheduler.NotificationType.NO_UPLOAD.ordinal(),
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT
    );
  }

  public PendingIntent createLowStoragePendingIntent(Context context, Intent intent) {
    // Keyed by the LOW_STORAGE ordinal, which can't equal NO_UPLOAD's because each enum constant
    // has its own ordinal.
    return PendingIntent.getBroadcast(
        context.getApplicationContext(),
        NotificationScheduler.NotificationType.LOW_STORAGE.ordinal(),
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT
    );
  }

  public PendingIntent createWifiSettingsPendingIntent(Context context) {
    // Request code 0 does not clash with the broadcast codes, since activity and broadcast
    // PendingIntents are matched separately by kind.
    return PendingIntent.getActivity(
        context,
        0,
        new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS),
        PendingIntent.FLAG_UPDATE_CURRENT);
  }

  public Intent createNoUploadIntent() {
    Intent intent = new Intent().setAction("com.quanoto.studyphoneusagetracker.NOTIFICATION_DISPATCHED");
    // The extra holds the enum name, so a receiver can map it back with NotificationType.valueOf.
    // Renaming a constant breaks that round trip.
    intent.putExtra("notificationType", NotificationScheduler.NotificationType.NO_UPLOAD.name());
    return intent;
  }

  public Intent createLowStorageIntent() {
    Intent intent = new Intent().setAction("com.quanoto.studyphoneusagetracker.NOTIFICATION_DISPATCHED");
    intent.putExtra("notificationType", NotificationScheduler.NotificationType.LOW_STORAGE.name());
    return intent;
  }

  PublishSubject<UploadResult> createNotificationSubject() {
    return PublishSubject.create();
  }

  Observable<UploadResult> createNotificationObservable(PublishSubject<UploadResult> subject) {
    // hide() keeps holders from emitting results. PublishSubject replays nothing, so subscribers
    // see only results emitted after they subscribe.
    return subject.hide();
  }

  AlarmManager createAlarmManager(Context context) {
    // getSystemService may return null, which AlarmManagerFactory's null check then turns into a
    // NullPointerException.
    return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
  }

  NotificationManager createNotificationManager(Context context) {
    return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  }
}
