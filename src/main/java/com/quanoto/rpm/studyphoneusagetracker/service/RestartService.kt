package com.quanoto.rpm.studyphoneusagetracker.service

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Service for restarting the parent app GeneralService after a brief lapse.
 */
class RestartService : Service() {

    companion object {
        private val TAG = RestartService::class.java.simpleName
    }

    @Inject
    lateinit var notification: Notification

    private val disposables = CompositeDisposable()

    private var started = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // inject dependencies
        ComponentHolder.getComponent().inject(this)

        // prompt Android to show app in foreground mode even when minimized
        startForeground(2000, notification)

        // begin restarting
        if (!started) {
            // Set before scheduling, so each instance creates only one restart timer.
            started = true
            scheduleRestart()
        }
    }

    /**
     * Schedules a delayed restart of GeneralService
     */
    private fun scheduleRestart() {
        // After five seconds, start GeneralService with the application context and then stop this
        // service.
        val timer = Completable
                .timer(5L, TimeUnit.SECONDS)
                .subscribe {
                    GeneralService.start(applicationContext)
                    stopSelf()
                }
        disposables.add(timer)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

}
