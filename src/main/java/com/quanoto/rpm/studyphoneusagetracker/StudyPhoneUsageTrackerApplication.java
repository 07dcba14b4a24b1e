/*
 * Application class that wires the app together when the process starts. onCreate initializes the
 * backported time library, creates the shared component through ComponentHolder if none exists,
 * and injects this object. It then uses the injected fields in a fixed order: crash reporting and
 * an ANR watchdog, two log trees, six broadcast registrations, the upload listener, a usage-data
 * save, a key refresh, and a memory report every 15 minutes. The three component-provider methods
 * give screens that same ComponentHolder component, so they rely on onCreate having set it up
 * first.
 */
package com.quanoto.rpm.studyphoneusagetracker;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.text.format.Formatter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quanoto.rpm.datastoragemodule.api.ui.DiskOverviewComponentProvider;
import com.quanoto.rpm.datastoragemodule.api.ui.UploadTrackingComponentProvider;
import com.quanoto.rpm.datastoragemodule.diskoverview.injection.DiskOverviewInjector;
import com.quanoto.rpm.datastoragemodule.service.StorageManager;
import com.quanoto.rpm.datastoragemodule.ui.backup.injection.UploadTrackingInjector;
import com.quanoto.rpm.datastoragemodule.upload.UploadService;
import com.quanoto.rpm.logging.DiagnosticLogger;
import com.quanoto.rpm.monitoring.MonitoringManager;
import com.quanoto.rpm.monitoring.api.pauselocation.PauseLocationComponent;
import com.quanoto.rpm.monitoring.api.pauselocation.PauseLocationComponentProvider;
import com.quanoto.rpm.monitoring.pauselocation.PauseLocationReceiver;
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder;
import com.quanoto.rpm.studyphoneusagetracker.encryption.EncryptionKeyUpdater;
import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdRepository;
import com.quanoto.rpm.studyphoneusagetracker.receiver.ActivationStatusReceiver;
import com.quanoto.rpm.studyphoneusagetracker.receiver.NotificationReceiver;
import com.quanoto.rpm.studyphoneusagetracker.receiver.StopMonitoringReceiver;
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadFinishedCallback;
import com.quanoto.rpm.studyphoneusagetracker.util.CrashlyticsLogKt;
import com.quanoto.rpm.studyphoneusagetracker.util.UsageDataSaver;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class StudyPhoneUsageTrackerApplication extends Application
        implements PauseLocationComponentProvider, DiskOverviewComponentProvider, UploadTrackingComponentProvider {

    /**
     * Also used as the tag for exceptions sent to DiagnosticLogger.logException, whatever tag the
     * caller gave.
     */
    private final static String TAG = StudyPhoneUsageTrackerApplication.class.getSimpleName();

    /**
     * Set by {@link ApplicationInjector}.
     */
    StopMonitoringReceiver stopReceiver;

    NotificationReceiver notificationReceiver;

    ActivationStatusReceiver activationReceiver;

    /**
     * Must be injected before initLogging runs, since it is passed straight to
     * DiagnosticLogger.initialize.
     */
    DiagnosticLogger.LogDirectoryProvider logger;

    UploadFinishedCallback uploadConfig;

    StorageManager storageManager;

    com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore preferences;

    EncryptionKeyUpdater scheduler;

    /**
     * Read once, in initLogging, to name the logger's id.
     */
    DeviceIdRepository studyIdProvider;

    MonitoringManager monitor;

    PauseLocationReceiver pauseLocationReceiver;

    /**
     * Collects the interval subscription created by startMemoryLogging.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before injection so any object built during injection can already use the
        // backported time API.
        com.jakewharton.threetenabp.AndroidThreeTen.init(this);

        // The null check creates the component only once per process; a component already held is
        // kept and reused.
        if (ComponentHolder.getComponent() == null) {
            ComponentHolder.init(this);
        }
        // do dependency injection for this application.
        ComponentHolder.getComponent().inject(this);

        // Crash reporting and the watchdog are started before logging and receiver setup, so
        // failures in those later steps are already reported.
        initCrashlytics();
        startAnrWatchdog();
        initLogging();
        // Each action gets its own filter and registration call; the notification and
        // pause-location receivers are therefore registered twice, once per action.
        registerAppReceiver(stopReceiver, new IntentFilter("com.quanoto.studyphoneusagetracker.STOP_MONITORING_SERVICE"));
        registerAppReceiver(notificationReceiver, new IntentFilter("com.quanoto.studyphoneusagetracker.NOTIFICATION_DISPATCHED"));
        registerAppReceiver(notificationReceiver, new IntentFilter("com.quanoto.studyphoneusagetracker.CLEAR_NOTIFICATION"));
        registerAppReceiver(activationReceiver, new IntentFilter("com.quanoto.studyphoneusagetracker.FETCH_ACTIVATION_STATUS"));
        registerAppReceiver(pauseLocationReceiver, new IntentFilter("Settings.action.PAUSE_LOCATION"));
        registerAppReceiver(pauseLocationReceiver, new IntentFilter("Settings.action.RESUME_LOCATION"));

        // Set through a static method on UploadService, not on an instance.
        UploadService.setUploadListener(uploadConfig);

        UsageDataSaver.save(this);

        // Called on every process start, after logging is set up.
        scheduler.refreshKeys();

        // periodically log memory and thread usage
        startMemoryLogging();
    }

    // The pause-location and storage screens take their injectors from the app graph.
    @Override
    public PauseLocationComponent component() {
        // All three provider methods return this same component, so it must implement each
        // injector interface.
        return ComponentHolder.getComponent();
    }

    @Override
    public DiskOverviewInjector getDiskOverviewComponent() {
        return ComponentHolder.getComponent();
    }

    @Override
    public UploadTrackingInjector getUploadComponent() {
        return ComponentHolder.getComponent();
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From TIRAMISU on, RECEIVER_NOT_EXPORTED keeps these receivers from getting broadcasts
        // sent by other apps; older versions have no such flag and use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Enables Crashlytics crash reporting.
     */
    protected void initCrashlytics() {
        // Turns collection on explicitly at every launch, whatever the default setting.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    /**
     * Starts a watchdog that reports ANRs to Crashlytics.
     */
    private void startAnrWatchdog() {
        // Watches only the main thread and ignores hangs while a debugger is attached, so pausing
        // at breakpoints does not produce ANR reports.
        new com.github.anrwatchdog.ANRWatchDog()
                        .setANRListener(e -> reportAnr(e))
                        .setReportMainThreadOnly()
                        .setIgnoreDebugger(true)
                        .start();
    }

    private static void reportAnr(com.github.anrwatchdog.ANRError e) {
        // The full stack-trace text becomes the message of a new RuntimeException, so Crashlytics
        // records the ANR dump as a non-fatal exception.
        StringWriter stringWriter = new StringWriter();
        e.printStackTrace(new PrintWriter(stringWriter));
        FirebaseCrashlytics.getInstance().recordException(new RuntimeException(stringWriter.toString()));
    }

    /**
     * Initialises {@link DiagnosticLogger} and plants one log tree that forwards to Crashlytics
     * and one that forwards to {@link DiagnosticLogger}.
     */
    protected void initLogging() {

        // A null device id is replaced, so initialize always gets a non-null id.
        String studyId = studyIdProvider.getDeviceId();

        DiagnosticLogger.initialize(studyId == null ? "uninitialised" : studyId, logger, null);

        // With no isLoggable override, every priority reaches Crashlytics' log, and any throwable
        // is also recorded as a non-fatal.
        timber.log.Timber.plant(new timber.log.Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable throwable) {
                CrashlyticsLogKt.log(FirebaseCrashlytics.getInstance(), priority, tag, message);
                if (throwable != null) {
                    FirebaseCrashlytics.getInstance().recordException(throwable);
                }
            }
        });
        timber.log.Timber.plant(new timber.log.Timber.Tree() {
            @Override
            protected void log( int priority, String tag, String message, Throwable throwable) {
                // Messages logged without a tag take the application class name.
                if (tag == null) {
                    tag = StudyPhoneUsageTrackerApplication.class.getSimpleName();
                }

                // Only this tree drops IOExceptions caused by ENOSPC (no space left on device);
                // the Crashlytics tree above still gets them, and other IOExceptions fall through.
                if (throwable instanceof IOException) {
                    // Check whether this is possible storage problems
                    if (throwable.getCause() instanceof ErrnoException) {
                        int errno = ((ErrnoException) throwable.getCause()).errno;
                        if (errno == OsConstants.ENOSPC) {
                            // Skip errors caused by full storage
                            return;
                        }
                    }
                }

                // The message is logged even when a throwable follows, so an exception leads to
                // two DiagnosticLogger calls; message may be null here.
                DiagnosticLogger.logInfo(tag, message);

                if (throwable != null) {
                    // If null was passed as message, fall back to what the Exception said
                    if (message == null) message = throwable.getMessage();
                    DiagnosticLogger.logException(TAG, throwable, message);
                }
            }
        });
    }

    private void startMemoryLogging() {
        // Formatted once and captured by the lambda, so every report repeats the launch time
        // rather than the time of the report.
        SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateNow = formatter.format(new Date(System.currentTimeMillis()));
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        // One MemoryInfo is reused; getMemoryInfo overwrites its fields on each tick.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // interval emits 0, 1, 2 and so on, the first one after 15 minutes, on RxJava's
        // computation scheduler, so logMemoryUsage runs off the main thread.
        disposables.add( io.reactivex.Observable.interval(15L, TimeUnit.MINUTES ).
                subscribe(aLong -> logMemoryUsage(am, info, dateNow, aLong)));
    }

    private void logMemoryUsage(ActivityManager am, ActivityManager.MemoryInfo info, String dateNow, Long it) {
        am.getMemoryInfo(info);
        // activeCount estimates the threads in the current thread's group, while getAllStackTraces
        // counts every live thread, so the two numbers can differ.
        int threadCount = Thread.activeCount();
        int threadCountRunnables = Thread.getAllStackTraces().size();

        // (API 16+ only)
        String nativeHeapSize = Formatter.formatFileSize(this, info.totalMem);
        // Like nativeHeapSize above, these are device-wide RAM figures from MemoryInfo, formatted
        // for reading by Formatter.
        String nativeHeapFreeSize = Formatter.formatFileSize(this, info.availMem);
        String usedSizeInBytes = Formatter.formatFileSize(this, info.totalMem - info.availMem);
        // Integer math truncates: totalMem 4,000,000,000 and availMem 1,000,000,000 give
        // 3,000,000,000 * 100 / 4,000,000,000 = 75. Multiplying before dividing keeps the
        // percentage from collapsing to 0.
        long usedSizeInPercentage = (info.totalMem - info.availMem) * 100L / info.totalMem;

        // Logged at info, so it passes through both planted trees, to Crashlytics and to
        // DiagnosticLogger.
        timber.log.Timber.tag(TAG)
                .i("Memory update: Application up since = [" + dateNow + "] "
                                + " threadCount = [" + threadCount + ", " + threadCountRunnables + "]"
                                + "   nativeHeap = [" + nativeHeapSize + "] "
                                + " nativeHeapFree = [" + nativeHeapFreeSize + "] "
                                + " usedBytes = [" + usedSizeInBytes + "]"
                                + " usedPercentage = [" + usedSizeInPercentage + "%]");
    }
}
