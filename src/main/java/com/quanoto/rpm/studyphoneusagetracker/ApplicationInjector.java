/*
 * Static setters that write collaborators into the package-private fields of
 * StudyPhoneUsageTrackerApplication, so code outside that class can fill it without the fields
 * being public. Each method takes the target application and one value and assigns it. None checks
 * for null or for an earlier value, so a second call simply replaces the first. The application's
 * onCreate reads these fields right after ComponentHolder's component injects it, so they must be
 * set by then.
 */
package com.quanoto.rpm.studyphoneusagetracker;

import com.quanoto.rpm.datastoragemodule.service.StorageManager;
import com.quanoto.rpm.logging.DiagnosticLogger;
import com.quanoto.rpm.monitoring.MonitoringManager;
import com.quanoto.rpm.monitoring.pauselocation.PauseLocationReceiver;
import com.quanoto.rpm.studyphoneusagetracker.encryption.EncryptionKeyUpdater;
import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdRepository;
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore;
import com.quanoto.rpm.studyphoneusagetracker.receiver.ActivationStatusReceiver;
import com.quanoto.rpm.studyphoneusagetracker.receiver.NotificationReceiver;
import com.quanoto.rpm.studyphoneusagetracker.receiver.StopMonitoringReceiver;
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadFinishedCallback;

/**
 * Final and made only of static methods; it keeps no state of its own.
 */
public final class ApplicationInjector {

    public static void setMonitor(StudyPhoneUsageTrackerApplication application, MonitoringManager monitor) {
        application.monitor = monitor;
    }

    public static void setStorageManager(StudyPhoneUsageTrackerApplication application, StorageManager storageManager) {
        application.storageManager = storageManager;
    }

    public static void setPreferences(StudyPhoneUsageTrackerApplication application, PreferenceStore preferences) {
        application.preferences = preferences;
    }

    /**
     * onCreate registers this receiver for the stop-monitoring action.
     */
    public static void setStopReceiver(StudyPhoneUsageTrackerApplication application, StopMonitoringReceiver stopReceiver) {
        application.stopReceiver = stopReceiver;
    }

    /**
     * One notification receiver instance is registered twice in onCreate, once for the dispatched
     * action and once for the clear action.
     */
    public static void setNotificationReceiver(StudyPhoneUsageTrackerApplication application, NotificationReceiver notificationReceiver) {
        application.notificationReceiver = notificationReceiver;
    }

    public static void setActivationReceiver(StudyPhoneUsageTrackerApplication application, ActivationStatusReceiver activationReceiver) {
        application.activationReceiver = activationReceiver;
    }

    /**
     * Passed to DiagnosticLogger.initialize in initLogging as its log directory provider.
     */
    public static void setLogger(StudyPhoneUsageTrackerApplication application, DiagnosticLogger.LogDirectoryProvider logger) {
        application.logger = logger;
    }

    /**
     * onCreate hands this to UploadService.setUploadListener.
     */
    public static void setUploadConfig(StudyPhoneUsageTrackerApplication application, UploadFinishedCallback uploadConfig) {
        application.uploadConfig = uploadConfig;
    }

    /**
     * onCreate calls refreshKeys on this on every application start.
     */
    public static void setScheduler(StudyPhoneUsageTrackerApplication application, EncryptionKeyUpdater scheduler) {
        application.scheduler = scheduler;
    }

    /**
     * initLogging reads getDeviceId from this; a null id becomes "uninitialised".
     */
    public static void setStudyIdProvider(StudyPhoneUsageTrackerApplication application, DeviceIdRepository studyIdProvider) {
        application.studyIdProvider = studyIdProvider;
    }

    /**
     * One receiver instance serves both the pause and the resume location actions.
     */
    public static void setPauseLocationReceiver(StudyPhoneUsageTrackerApplication application, PauseLocationReceiver pauseLocationReceiver) {
        application.pauseLocationReceiver = pauseLocationReceiver;
    }
}
