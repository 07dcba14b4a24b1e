/*
 * Collects the construction logic for the tracker's shared objects: preferences and Gson,
 * notifications and their channel, the activation scheduler and receivers, hashing helpers, RxJava
 * subjects and the time-sync classes. Each method builds one object from the values passed to it,
 * and factory classes such as ActivationSchedulerFactory call these methods and reject a null
 * result. Several outputs feed other methods: SharedPreferences and Gson go into
 * createPreferenceStore, whose PreferenceStore type many other methods take.
 * createNotificationChannel yields the channel id and createMainPendingIntent the content intent
 * that the notification builders take. Subjects are created apart from the read-only Observable
 * views made from them.
 */
package com.quanoto.rpm.studyphoneusagetracker.di.factory;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quanoto.rpm.logging.DiagnosticLogger;
import com.quanoto.rpm.datastoragemodule.api.providers.DeviceIdProvider;
import com.quanoto.rpm.datastoragemodule.api.storage.UploadController;
import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationScheduler;
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationState;
import com.quanoto.rpm.studyphoneusagetracker.activities.MainActivity;
import com.quanoto.rpm.studyphoneusagetracker.appconfig.AppConfig;
import com.quanoto.rpm.studyphoneusagetracker.encryption.EncryptionKeyUpdater;
import com.quanoto.rpm.studyphoneusagetracker.upload.UploadStatus;
import com.quanoto.rpm.studyphoneusagetracker.hashing.SaltedHasher;
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.MonitoringBatch;
import com.quanoto.rpm.studyphoneusagetracker.onboarding.OnboardingPagerAdapter;
import com.quanoto.rpm.studyphoneusagetracker.onboarding.OnboardingSlideProvider;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.preferences.SharedPreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.receiver.ActivationStatusReceiver;
import com.quanoto.rpm.studyphoneusagetracker.receiver.StopMonitoringReceiver;
import com.quanoto.rpm.studyphoneusagetracker.service.NotificationDispatcher;
import com.quanoto.rpm.studyphoneusagetracker.service.NotificationLauncher;
import com.quanoto.rpm.studyphoneusagetracker.studyconfig.ContextFileProvider;
import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncConfig;
import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncController2;
import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncEvent;
import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncMessageHandler;
import com.quanoto.rpm.studyphoneusagetracker.upload.encryption.storage.SnapshotEncryptionKeyStore;
import com.quanoto.rpm.studyphoneusagetracker.upload.injection.EncryptionKeyProvider;
import com.quanoto.rpm.studyphoneusagetracker.upload.injection.FallbackPublicKeyProvider;
import com.quanoto.rpm.studyphoneusagetracker.util.DateDeserializer;
import com.quanoto.rpm.studyphoneusagetracker.util.HashedUserId;
import com.quanoto.rpm.studyphoneusagetracker.util.StorageChecker;
import com.quanoto.rpm.studyphoneusagetracker.util.WifiMonitor;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.Date;

public class AppModule {
    /**
     * Delegates to SharedPreferenceStore.getDefaultPreferences instead of opening a named file
     * here, so which preferences file is used is decided in that class.
     */
    public SharedPreferences getSharedPreferences(Context appContext) {
        return SharedPreferenceStore.getDefaultPreferences(appContext);
    }

    Resources getResources(Context appContext) {
        return appContext.getResources();
    }

    AppConfig createStatsOptions() {
        return new AppConfig();
    }

    /**
     * Ongoing notification for the post-activation phase; OR-ing FLAG_NO_CLEAR and
     * FLAG_ONGOING_EVENT into the built notification keeps the user from removing it with a swipe
     * or clear-all, so it stays until the app cancels it.
     */
    public Notification createPostActivationNotification(Context appContext, PendingIntent mainPendingIntent, String notificationChannelName) {
        Notification notification = new NotificationCompat.Builder(appContext, notificationChannelName)
                .setContentIntent(mainPendingIntent)
                .setContentTitle(appContext.getResources().getString(R.string.post_activation_notification_title))
                .setContentText(appContext.getResources().getString(R.string.post_activation_notification_body))
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(appContext, R.color.colorPrimary))
                .build();
        notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    /**
     * Unlike the other notifications here this one is dismissible: it sets no ongoing flags and
     * auto-cancels when tapped. The body is given twice, once as content text and once through
     * BigTextStyle, so the full text shows when expanded while the collapsed view may truncate it.
     */
    public Notification createPostActivationCompleteNotification(Context appContext, PendingIntent mainPendingIntent, String notificationChannelName) {
        return new NotificationCompat.Builder(appContext, notificationChannelName)
                .setContentIntent(mainPendingIntent)
                .setAutoCancel(true)
                .setContentTitle(appContext.getResources().getString(R.string.post_activation_complete_notification_title))
                .setContentText(appContext.getResources().getString(R.string.post_activation_complete_notification_body))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(appContext.getString(R.string.post_activation_complete_notification_body)))
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(appContext, R.color.colorPrimary))
                .build();
    }

    /**
     * The DiagnosticLogger's log directory source is a ContextFileProvider, which receives the
     * UploadController alongside the context.
     */
    public DiagnosticLogger.LogDirectoryProvider createStorage(Context appContext, UploadController dataStream) {
        return new ContextFileProvider(appContext, dataStream);
    }

    /**
     * Returns an onboarding pager adapter built from an OnboardingSlideProvider, the type that
     * createLoggerConfig creates.
     */
    public OnboardingPagerAdapter createActivityLogger(Context appContext, OnboardingSlideProvider onboardingSlideProvider) {
        return new OnboardingPagerAdapter(appContext, onboardingSlideProvider);
    }

    NotificationDispatcher createActivationService(Context appContext,
                                                   ActivationState activationState,
                                                   NotificationLauncher notificationLauncher) {
        return new NotificationDispatcher(appContext, activationState, notificationLauncher);
    }

    StorageChecker createDeviceInfo(Context appContext, PreferenceStore preferenceStore) {
        return new StorageChecker(appContext, preferenceStore);
    }

    /**
     * The Gson passed here decides how the store maps objects to stored values; createGson is the
     * method in this module that produces a Gson.
     */
    public PreferenceStore createPreferenceStore(SharedPreferences sharedPreferences, Gson gson) {
        return new SharedPreferenceStore(sharedPreferences, gson);
    }

    ActivationStatusReceiver createActivationHandler(ActivationScheduler scheduler, ActivationManager manager, WifiMonitor timeSource) {
        return new ActivationStatusReceiver(scheduler, manager, timeSource);
    }

    /**
     * NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK makes
     * the launched MainActivity the root of a fresh task, so tapping a notification does not stack
     * it over old screens. With request code 0, repeated calls with an equal intent get the same
     * PendingIntent back.
     */
    public PendingIntent createMainPendingIntent(Context appContext) {
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(appContext, 0, intent, 0);
    }

    /**
     * Channels exist only on Android O and above; below that it returns an empty string, which
     * NotificationCompat.Builder ignores on those versions. The builders below post to whatever id
     * they are given, so they only land in this channel if they receive this return value.
     */
    public String createNotificationChannel(Context appContext) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = appContext.getResources().getString(R.string.app_name);
            // Low importance means no sound; on O and above this channel setting, not the builder
            // priority, controls how prominent the notifications are.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel("com.quanoto.studyphoneusagetracker.service", name, importance);
            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Recreate the channel so that changed settings take effect
            notificationManager.deleteNotificationChannel(channel.getId());
            notificationManager.createNotificationChannel(channel);
            // This literal must stay equal to the id passed to the NotificationChannel constructor
            // above, or notifications would target a channel that was never created.
            return "com.quanoto.studyphoneusagetracker.service";
        }
        return "";
    }

    /**
     * General ongoing status notification, not clearable, like the post-activation one.
     * PRIORITY_MIN only matters before Android O, where there is no channel importance to apply.
     */
    public Notification createNotification(Context appContext, PendingIntent mainPendingIntent, String notificationChannelName) {

        Notification notification = new NotificationCompat.Builder(appContext, notificationChannelName)
                .setContentIntent(mainPendingIntent)
                .setContentTitle(appContext.getResources().getString(R.string.notification_title))
                .setContentText(appContext.getResources().getString(R.string.notification_body))
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(appContext, R.color.colorPrimary))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .build();
        notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    /**
     * Same title and ongoing flags as createNotification but with the paused-for-low-storage body
     * and default priority, so it shows more prominently than the status notification on pre-O
     * devices.
     */
    public Notification createLowStorageNotification(Context appContext, PendingIntent mainPendingIntent, String notificationChannelName) {

        Notification notification = new NotificationCompat.Builder(appContext, notificationChannelName)
                .setContentIntent(mainPendingIntent)
                .setContentTitle(appContext.getResources().getString(R.string.notification_title))
                .setContentText(appContext.getResources().getString(R.string.notification_paused_low_storage_body))
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(appContext, R.color.colorPrimary))
                .build();
        notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    UploadStatus createLocalStore(UploadController dataStore) {
        return new UploadStatus(dataStore);
    }

    /**
     * Called by ActivationSchedulerFactory, which throws if this ever returns null.
     */
    ActivationScheduler createActivationScheduler(Context appContext, PreferenceStore preferenceStore, AlarmManager alarmManager) {
        return new ActivationScheduler(appContext, preferenceStore, alarmManager);
    }

    StopMonitoringReceiver createActivationReceiver(ActivationManager activationManager) {
        return new StopMonitoringReceiver(activationManager);
    }

    OnboardingSlideProvider createLoggerConfig(PreferenceStore preferenceStore) {
        return new OnboardingSlideProvider(preferenceStore);
    }

    HashedUserId createTimeTracker(Context appContext, PreferenceStore preferenceStore) {
        return new HashedUserId(appContext, preferenceStore);
    }

    /**
     * SaltedHasher depends on a HashedUserId, the type createTimeTracker builds from a context and
     * the PreferenceStore.
     */
    SaltedHasher createConfigStore(PreferenceStore preferenceStore, HashedUserId hashedUserId ) {
        return new SaltedHasher(preferenceStore, hashedUserId);
    }

    /**
     * Registers DateDeserializer for java.util.Date, so every Date this Gson reads goes through
     * that adapter instead of Gson's default date parsing.
     */
    Gson createGson() {
        return new GsonBuilder().
                registerTypeAdapter(Date.class, new DateDeserializer()).
                create();
    }

    /**
     * Each call makes a new subject with no replay: subscribers see only events emitted after they
     * subscribe, and a producer and a consumer are linked only when they hold the same instance.
     */
    PublishSubject<TimeSyncEvent> createUsageSubject(){
        return PublishSubject.create();
    }

    PublishSubject<Long> createTickSubject(){
        return PublishSubject.create();
    }



    /**
     * MonitoringSubjectFactory calls this and rejects a null result.
     */
    PublishSubject<MonitoringBatch> createMonitoringSubject(){
        return PublishSubject.create();
    }

    /**
     * hide() returns an Observable that cannot be cast back to the subject, so holders of this
     * view can subscribe but not emit; only code given the PublishSubject itself can push batches.
     */
    Observable<MonitoringBatch> toMonitoringObservable (PublishSubject<MonitoringBatch> subject){
        return subject.hide();
    }

    /**
     * Read-only view of time-sync events, hidden in the same way as the monitoring stream.
     */
    Observable<TimeSyncEvent> toUsageObservable (PublishSubject<TimeSyncEvent> subject){
        return subject.hide();
    }
    /**
     * Read-only view of the tick stream; consumers such as the handler below can listen but not
     * emit ticks.
     */
    Observable<Long> toTickObservable (PublishSubject<Long> subject){
        return subject.hide();
    }

    /**
     * WorkManager.getInstance returns the process-wide instance, so repeated calls share one
     * WorkManager.
     */
    public WorkManager getWorkManager(Context appContext) {
        return WorkManager.getInstance(appContext);
    }

    TimeSyncConfig createUsageCalculator() {
        return new TimeSyncConfig();
    }

    /**
     * The handler gets the writable usage subject, so it can publish TimeSyncEvents, but only the
     * hidden tick Observable, so it can listen to ticks without emitting them.
     */
    public TimeSyncMessageHandler createUsageTracker(TimeSyncConfig calculator, PublishSubject<TimeSyncEvent> usageSubject, Observable<Long> tickObservable) {
        return new TimeSyncMessageHandler(calculator,usageSubject, tickObservable);
    }

    public TimeSyncController2 createUsageSource(TimeSyncConfig calculator, DeviceIdProvider deviceIdProvider) {
        return new TimeSyncController2( calculator, deviceIdProvider);
    }

    /**
     * The EncryptionKeyUpdater receives the key provider, snapshot key store and fallback public
     * key provider in that order.
     */
    EncryptionKeyUpdater createUploadProcessor(EncryptionKeyProvider uploadQueue,
                                                        SnapshotEncryptionKeyStore uploadCallback,
                                                        FallbackPublicKeyProvider uploadTransport) {
        return new EncryptionKeyUpdater(uploadQueue, uploadCallback, uploadTransport);
    }

}
