/*
 * Runs a daily WorkManager job that asks the injected NotificationDispatcher to dispatch the
 * periodic-reopen action whenever GeneralService is not running. scheduleWork registers the job
 * under a fixed unique name, and cancelWork removes it by that same name, so the two names must
 * stay in sync. Each run injects its dependencies before using them and reports success unless an
 * exception is thrown.
 */
package com.quanoto.rpm.studyphoneusagetracker.service

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Periodic worker that checks whether [GeneralService] is running and, if it is not,
 * asks the reopen-app notifier to reopen the app.
 */
class ReopenAppServiceWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    companion object {

        @JvmStatic
        fun scheduleWork(workManager: WorkManager) {
            val periodicWeekDays = PeriodicWorkRequest.Builder(ReopenAppServiceWorker::class.java, intervalValue, intervalUnit)
                    .addTag("restart_services_tag")
                    .build()
            // KEEP leaves an already enqueued job with this name untouched, so calling
            // scheduleWork again neither duplicates the job nor resets its 24-hour period.
            workManager.enqueueUniquePeriodicWork("worker_periodic_name", ExistingPeriodicWorkPolicy.KEEP, periodicWeekDays)
        }

        @JvmStatic
        fun cancelWork(workManager: WorkManager) {
            workManager.cancelUniqueWork("worker_periodic_name")
        }

        private var intervalValue: Long = 24

        private var intervalUnit: TimeUnit = TimeUnit.HOURS

        private val TAG = ReopenAppServiceWorker::class.java.name
    }

    @Inject
    lateinit var reopenAppNotifier: NotificationDispatcher

    private val context: Context = appContext

    override fun doWork(): ListenableWorker.Result {
        ComponentHolder.getComponent().inject(this)

        return try {

            timber.log.Timber.tag(TAG).d("Checking if GeneralService is running? [${GeneralService.isRunning()}]")

            if (!GeneralService.isRunning()) {
                reopenAppNotifier.dispatchIfActivated("action_periodic_reopen")
            }
            ListenableWorker.Result.success()
        } catch (error: Exception) {
            // An exception from the status check or the dispatch marks this run as failed, and
            // WorkManager still runs the periodic job at its next interval.
            ListenableWorker.Result.failure()
        }
    }
}
