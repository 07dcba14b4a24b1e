package com.quanoto.rpm.studyphoneusagetracker.service

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder
import com.quanoto.rpm.studyphoneusagetracker.upload.UploadStatus
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadResult
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore
import com.quanoto.rpm.studyphoneusagetracker.upload3.EncryptedTokenStore
import com.quanoto.rpm.studyphoneusagetracker.upload3.UploadServiceLauncher
import com.quanoto.rpm.studyphoneusagetracker.util.WifiMonitor
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Predicate
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject

/**
 * Service for when data collection has been stopped but uploads may need to continue to completion.
 * Monitors upload results and, once no pending files remain, posts a completion notification,
 * clears the auth token and stops itself.
 */
class PostActivationService : Service() {

    companion object {
        private val TAG = PostActivationService::class.java.simpleName

        /**
         * Named action for Intent that notifies service to end
         */
        @JvmField
        var deactivationCompleteAction: String = "simulated_aqa_deactivation_complete"
    }

    @Inject
    lateinit var connectivityManager: WifiMonitor

    @Inject
    lateinit var uploadManager: UploadServiceLauncher

    @Inject
    lateinit var fileUploadResults: Observable<UploadResult>

    @Inject
    lateinit var tokenManager: EncryptedTokenStore

    @Inject
    lateinit var appPreferences: PreferenceStore

    @Inject
    lateinit var notificationManager: NotificationManager

    @Inject
    lateinit var fileStatsManager: UploadStatus

    @Inject
    lateinit var notification: Notification

    @Inject
    lateinit var completeUploadNotification: Notification

    @Inject
    lateinit var wifiAvailable: Observable<Boolean>

    private val disposables = CompositeDisposable()

    private var started = false

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Monitoring starts here with no intent. The later onStartCommand call only has an effect when
     * its action is deactivationCompleteAction.
     */
    override fun onCreate() {
        super.onCreate()
        // inject dependencies
        ComponentHolder.getComponent().inject(this)

        // prompt Android to show app in foreground mode even when minimized
        startForeground(1000, notification)

        // start uploading
        handleIntent(null)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        timber.log.Timber.tag(TAG).d("onStartCommand")
        handleResume(intent)
        return Service.START_STICKY
    }

    /**
     * Starts things on a background thread
     */
    private fun handleResume(intent: Intent?) {
        timber.log.Timber.tag(TAG).d("handleResume")
        executor.execute({
            handleIntent(intent)
        })
    }

    /**
     * Completes deactivation if the intent requests it, otherwise starts monitoring connectivity and uploads
     */
    private fun handleIntent(intent: Intent?) {
        // This is checked before the started guard, so the completion action works whether or not
        // monitoring has begun.
        if (intent?.action == deactivationCompleteAction) {
            completeDeactivation()
            return
        }
        if (started) {
            return
        }
        started = true
        timber.log.Timber.tag(TAG).d("startUp")

        connectivityManager.register()

        disposables.add(wifiAvailable.filter(WifiAvailablePredicate)
                .subscribe {
                    uploadManager.refreshToken()
                })

        // Each upload result starts a new pending-files check and adds another subscription to
        // disposables.
        disposables.add(fileUploadResults.subscribe({ observeUploadsComplete() }))

        // Check once now, because if nothing is pending, no upload result would arrive to trigger
        // a check.
        observeUploadsComplete()
        // Refreshes the token right away instead of waiting for the wifi subscription to fire.
        uploadManager.refreshToken()
    }

    override fun onDestroy() {
        timber.log.Timber.tag(TAG).d("onDestroy")
        super.onDestroy()

        shutDown()
        executor.shutdown()
    }

    /**
     * Completes deactivation once there are no files pending
     */
    private fun observeUploadsComplete() {
        // The query runs on Schedulers.io(). If several checks overlap, each one that sees true
        // calls completeDeactivation.
        disposables.add(fileStatsManager.hasNoPendingFiles()
                .subscribeOn(Schedulers.io())
                .subscribe { allUploaded: Boolean ->
                    if (allUploaded) {
                        completeDeactivation()
                    }
                })
    }

    /**
     * Posts notification about successfully uploaded files, stops the service and clears auth token
     */
    private fun completeDeactivation() {
        // Id 500 keeps this notice apart from the foreground notification id 1000, so it stays
        // visible after the service stops.
        notificationManager.notify(500,
                completeUploadNotification)
        stopSelf()
        // The token is cleared after stopSelf. onDestroy and shutDown run later, not within this
        // call.
        tokenManager.clearToken()
    }

    /**
     * Stops monitoring connectivity and uploads
     */
    private fun shutDown() {
        timber.log.Timber.tag(TAG).d("shutDown")
        // If monitoring never started, there is nothing to unregister or dispose.
        if (!started) {
            return
        }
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
}
