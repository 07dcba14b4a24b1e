package com.quanoto.rpm.studyphoneusagetracker.service

import android.app.Notification
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import androidx.core.content.ContextCompat
import androidx.work.WorkManager
import com.quanoto.rpm.datastoragemodule.api.UploadPipeline
import com.quanoto.rpm.datastoragemodule.api.labels.Record
import com.quanoto.rpm.datastoragemodule.api.storage.StreamSender
import com.quanoto.rpm.monitoring.MonitoringManager
import com.quanoto.rpm.monitoring.SubjectCollection
import com.quanoto.rpm.studyphoneusagetracker.audio.AudioPipeline
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder
import com.quanoto.rpm.studyphoneusagetracker.monitoring.CompositeMonitors
import com.quanoto.rpm.studyphoneusagetracker.monitoring.MonitoringPauseStateManager
import com.quanoto.rpm.studyphoneusagetracker.notification.NotificationScheduler
import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncController
import com.quanoto.rpm.studyphoneusagetracker.upload3.UploadServiceLauncher
import com.quanoto.rpm.studyphoneusagetracker.util.StorageChecker
import com.quanoto.rpm.studyphoneusagetracker.util.WifiMonitor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The foreground service that runs the study: it starts the upload pipeline, writes every monitor's
 * records into the study database, keeps each monitoring set in step with its pause state, and
 * hands over to [AllMonitoringPausedService] when storage runs low.
 */
class GeneralService : Service() {

    companion object {
        private val TAG = GeneralService::class.java.simpleName
        private const val NOTIFICATION_ID = 3000

        @Volatile
        private var running = false

        /**
         * True once the service has been stopped on purpose (stopService, or the switch to low
         * storage mode), so the watchdog leaves it stopped. A new start clears it.
         */
        @Volatile
        private var stopped = false

        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, GeneralService::class.java)

        @JvmStatic
        fun start(context: Context) {
            ContextCompat.startForegroundService(context, createIntent(context))
        }

        @JvmStatic
        fun isRunning(): Boolean = running

        @JvmStatic
        fun isStopped(): Boolean = stopped
    }

    @Inject
    lateinit var notification: Notification

    @Inject
    lateinit var uploadPipeline: UploadPipeline

    @Inject
    lateinit var streamSender: StreamSender

    @Inject
    lateinit var monitoringManager: MonitoringManager

    @Inject
    lateinit var monitors: CompositeMonitors

    @Inject
    lateinit var pauseStateManager: MonitoringPauseStateManager

    @Inject
    lateinit var notificationScheduler: NotificationScheduler

    @Inject
    lateinit var storageChecker: StorageChecker

    @Inject
    lateinit var timeSyncController: TimeSyncController

    @Inject
    lateinit var workManager: WorkManager

    @Inject
    lateinit var connectivityManager: WifiMonitor

    @Inject
    lateinit var wifiAvailable: Observable<Boolean>

    @Inject
    lateinit var uploadManager: UploadServiceLauncher

    @Inject
    lateinit var audioPipeline: AudioPipeline

    private val disposables = CompositeDisposable()

    private var started = false

    /** Each backup asks for an upload, which starts wakefully. */
    private val uploadRequestReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            uploadManager.buildRefreshCompletable(true).subscribe({ }, { })
        }
    }

    override fun onCreate() {
        super.onCreate()
        ComponentHolder.getComponent().inject(this)

        startForeground(NOTIFICATION_ID, notification)
        running = true

        if (storageChecker.isLowOnSpace()) {
            pauseForLowStorage()
        } else {
            startUp()
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        timber.log.Timber.tag(TAG).d("onStartCommand")
        stopped = false
        return Service.START_STICKY
    }

    private fun startUp() {
        timber.log.Timber.tag(TAG).d("startUp")
        started = true

        // The streams are handed to storage before any monitor starts, so no first value is lost.
        uploadPipeline.start()
        for (subject in monitors.subjects()) {
            @Suppress("UNCHECKED_CAST")
            streamSender.writeStreamDefault(subject.observe() as Observable<Record<*, *>>)
        }

        monitoringManager.startAll(monitors.activationMonitors)
        // Each pause stream replays its current state, which starts the set unless it is paused.
        followPauseState(pauseStateManager.locationAwarePauseStream(), monitors.locationAwareMonitors)
        followPauseState(pauseStateManager.locationUnawarePauseStream(), monitors.usageMonitors)
        followPauseState(pauseStateManager.audioPauseStream(), monitors.audioMonitors)
        audioPipeline.start()

        notificationScheduler.subscribeToUploads()
        timeSyncController.start()
        AlarmScheduler.scheduleAlarm(this)
        ReopenAppServiceWorker.scheduleWork(workManager)

        connectivityManager.register()
        disposables.add(wifiAvailable.filter { it }.subscribe { uploadManager.refreshToken() })
        registerReceiver(uploadRequestReceiver, IntentFilter("com.quanoto.datastoragemodule.action.UPLOAD"))

        disposables.add(Observable.interval(5L, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (storageChecker.isLowOnSpace()) pauseForLowStorage() else notificationScheduler.updateUploadStatus().subscribe()
                })
    }

    private fun followPauseState(pauseStates: Observable<MonitoringPauseStateManager.PauseState>, set: SubjectCollection<*>) {
        disposables.add(pauseStates.subscribe { state ->
            if (state.isPaused()) monitoringManager.stopAll(set) else monitoringManager.startAll(set)
        })
    }

    private fun pauseForLowStorage() {
        timber.log.Timber.tag(TAG).d("storage low - switch to AllMonitoringPausedService")
        ContextCompat.startForegroundService(this, Intent(this, AllMonitoringPausedService::class.java))
        stopSelf()
    }

    /** The user swiped the app away: RestartService starts this service again after a brief lapse. */
    override fun onTaskRemoved(rootIntent: Intent?) = ContextCompat.startForegroundService(this, Intent(this, RestartService::class.java))

    override fun onDestroy() {
        timber.log.Timber.tag(TAG).d("onDestroy")
        super.onDestroy()
        running = false
        stopped = true
        if (!started) return
        started = false

        disposables.dispose()
        monitoringManager.stopAll(monitors)
        audioPipeline.stop()
        timeSyncController.stop()
        notificationScheduler.stop()
        connectivityManager.unregister()
        unregisterReceiver(uploadRequestReceiver)
        // Stopping the pipeline closes the current database and starts its backup.
        uploadPipeline.stop()
    }
}
