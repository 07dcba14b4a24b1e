package com.quanoto.rpm.studyphoneusagetracker.service

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder
import com.quanoto.rpm.studyphoneusagetracker.notification.NotificationScheduler
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadResult
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore
import com.quanoto.rpm.studyphoneusagetracker.upload3.UploadServiceLauncher
import com.quanoto.rpm.studyphoneusagetracker.util.StorageChecker
import com.quanoto.rpm.studyphoneusagetracker.util.WifiMonitor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Predicate
import io.reactivex.Observable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Service for when app functionality is paused because of low device storage.
 * This service continues to monitor connectivity status and upload results, and periodically
 * checks the available storage. When device storage is freed up, this service restarts
 * [GeneralService] to resume full app function.
 */
class AllMonitoringPausedService : Service() {

    companion object {
        private val TAG = AllMonitoringPausedService::class.java.simpleName
    }

    @Inject
    lateinit var connectivityManager: WifiMonitor

    @Inject
    lateinit var uploadManager: UploadServiceLauncher

    @Inject
    lateinit var deviceStorageMonitor: StorageChecker

    @Inject
    lateinit var wifiAvailable: Observable<Boolean>

    @Inject
    lateinit var fileUploadResults: Observable<UploadResult>

    @Inject
    lateinit var appPreferences: PreferenceStore

    @Inject
    lateinit var notificationScheduler: NotificationScheduler

    @Inject
    lateinit var lowStoragePausedNotification: Notification

    private val disposables = CompositeDisposable()

    /**
     * Guards startUp so that the call from onCreate and the later ones from onStartCommand
     * register listeners and subscriptions only once. shutDown clears it again.
     */
    private var started = false

    /**
     * A single thread runs the startUp calls from onStartCommand one at a time, off the main
     * thread.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * startUp runs here on the main thread first. The executor call made from onStartCommand then
     * returns at the started check.
     */
    override fun onCreate() {
        super.onCreate()
        // inject dependencies
        ComponentHolder.getComponent().inject(this)

        // prompt Android to show app in foreground mode even when minimized
        startForeground(2000, lowStoragePausedNotification)

        // start monitoring conditions needed for resuming app functionality
        startUp()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        timber.log.Timber.tag(TAG).d("onStartCommand")
        handleResume(intent)
        // START_STICKY asks the system to recreate this service if it is killed.
        return Service.START_STICKY
    }

    /**
     * Starts monitoring on a background thread
     */
    private fun handleResume(intent: Intent?) {
        timber.log.Timber.tag(TAG).d("handleResume")
        executor.execute({
            startUp()
        })
    }

    /**
     * Starts or resume monitoring/processing for conditions that could resume network activity and app functionality
     */
    private fun startUp() {
        if (started) {
            return
        }
        started = true
        timber.log.Timber.tag(TAG).d("startUp")
        connectivityManager.register()

        // Refreshes the upload token every time a true wifi value passes the predicate.
        disposables.add(wifiAvailable.filter(WifiAvailablePredicate)
                .subscribe {
                    uploadManager.refreshToken()
                })

        // The storage check also runs after every upload attempt, not only on the five-minute
        // timer.
        disposables.add(fileUploadResults.subscribe(this::onUploadAttemptComplete))

        // using RxJava for rescheduled periodic storage check
        disposables.add(Observable.interval(5L, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ checkStorage() }))
    }

    override fun onDestroy() {
        timber.log.Timber.tag(TAG).d("onDestroy")
        super.onDestroy()
        executor.shutdown()

        shutDown()
    }

    /**
     * Stops monitoring/processing for conditions that could resume network activity and app functionality
     */
    private fun shutDown() {
        timber.log.Timber.tag(TAG).d("shutDown")
        // If startUp never ran, there is no registration to undo.
        if (!started) {
            return
        }
        // After dispose, anything added to this CompositeDisposable is disposed at once, so this
        // instance cannot resume monitoring after shutDown.
        disposables.dispose()
        started = false
        connectivityManager.unregister()

        uploadManager.dispose()
    }

    /**
     * Lets only true through. Both false and null are dropped.
     */
    private object WifiAvailablePredicate : Predicate<Boolean> {
        override fun test(it: Boolean): Boolean {
            return it == true
        }
    }

    /**
     * @param result the result of the attempted upload.
     */
    private fun onUploadAttemptComplete(result: UploadResult) {
        // The result itself is not read. Any finished attempt is a cue to check storage again.
        checkStorage()
    }

    private fun checkStorage() {
        if (deviceStorageMonitor.isLowOnSpace()) {
            // If we still don't have enough storage re-check in 5 mins.
            timber.log.Timber.tag(TAG).d("available storage still below threshold.")
            notificationScheduler.updateUploadStatus().subscribe()
        } else {
            // If we now meet the storage thresh hold restart to the GeneralService.
            timber.log.Timber.tag(TAG).d("available storage above threshold - restart GeneralService")
            restartGeneralService()
        }
    }

    /**
     * Restarts [GeneralService].
     */
    private fun restartGeneralService() {
        // GeneralService is started before this service stops. stopSelf leads to onDestroy, and
        // onDestroy runs shutDown.
        GeneralService.start(this)
        stopSelf()
    }
}
