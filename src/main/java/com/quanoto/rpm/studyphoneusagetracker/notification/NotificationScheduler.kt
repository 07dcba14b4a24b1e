package com.quanoto.rpm.studyphoneusagetracker.notification

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import timber.log.Timber
import com.quanoto.rpm.studyphoneusagetracker.activation.flags.BuildFlagsProvider
import com.quanoto.rpm.studyphoneusagetracker.upload.UploadStatus
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadResult
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore
import com.quanoto.rpm.studyphoneusagetracker.util.StorageChecker
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

class NotificationScheduler(
    private val context: Context,
    private val alarmManager: AlarmManager,
    private val lowStorageNotificationPendingIntent: PendingIntent,
    private val noUploadNotificationPendingIntent: PendingIntent,
    private val uploadFileRecordObservable: Observable<UploadResult>,
    private val preferences: PreferenceStore,
    private val notificationManager: NotificationManager,
    private val fileStatsManager: UploadStatus,
    private val deviceStorageMonitor: StorageChecker,
    private val buildFlagsProvider: BuildFlagsProvider
) {
    private val disposables = CompositeDisposable()

    /**
     * False until the first areAllFilesUploaded result arrives.
     */
    private var hasPendingUploads = false

    fun subscribeToUploads() {
        if (deviceStorageMonitor.isLowOnSpace()) {
            rescheduleNotification(NotificationType.LOW_STORAGE)
        } else {
            clearNotification(NotificationType.LOW_STORAGE)
        }
        // Every emission re-checks upload status, but only a batch with uploaded files advances
        // the last-success timestamp.
        disposables.add(uploadFileRecordObservable.subscribe {
            if (it.uploadedFiles.isNotEmpty()) {
                preferences.lastSuccessfulUploadTimestamp = System.currentTimeMillis()
            }
            updateUploadStatus().subscribe()
        })
    }

    /**
     * The query runs on the io scheduler; the flag and notification updates happen on the main
     * thread.
     */
    fun updateUploadStatus(): Completable = fileStatsManager.hasNoPendingFiles()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSuccess {
            hasPendingUploads = !it
            if (hasPendingUploads) {
                checkLowStorage()
                checkNoUpload()
            } else {
                cancelAllNotifications()
            }
        }.toCompletable()

    /**
     * With auto QA enabled this always reports a pending upload.
     */
    fun isUploadPending() = hasPendingUploads || buildFlagsProvider.isAutoQaEnabled

    fun stop() {
        cancelAlarms()
        disposables.clear()
    }

    private fun cancelAllNotifications() {
        // Clears every notification posted through this manager, not just the two types handled
        // here.
        notificationManager.cancelAll()
        cancelAlarms()
    }

    private fun checkLowStorage() {
        Timber.tag(TAG).d(
            "checking for low storage. Remaining space = ${deviceStorageMonitor.getAvailableMegabytes()}, " +
                    "and threshold is ${preferences.lowStorageLevel}. " +
                    "Is threshold past? [${deviceStorageMonitor.isLowOnSpace()}]"
        )
        if (deviceStorageMonitor.isLowOnSpace()) {
            rescheduleNotification(NotificationType.LOW_STORAGE)
        } else {
            clearNotification(NotificationType.LOW_STORAGE)
        }
    }

    /**
     * The threshold is seven days before now. With no recorded upload (timestamp 0), activation
     * time is the reference; e.g. activated ten days ago with no upload counts as past.
     */
    private fun checkNoUpload() {
        val c = Calendar.getInstance()
        c.add(Calendar.DAY_OF_MONTH, -7)
        val noUploadThreshold = c.timeInMillis
        val lastKnownUploadTime = if (preferences.lastSuccessfulUploadTimestamp == 0L) {
            preferences.activationTime
        } else {
            preferences.lastSuccessfulUploadTimestamp
        }
        Timber.tag(TAG).d(
            "checking for no upload. Comparison timestamp = ${lastKnownUploadTime}, " +
                    "and threshold is ${noUploadThreshold}. " +
                    "Is threshold past? [${noUploadThreshold > lastKnownUploadTime}]"
        )
        if (noUploadThreshold > lastKnownUploadTime) {
            rescheduleNotification(NotificationType.NO_UPLOAD)
        }
    }

    /**
     * The alarm is set for one day from now and saved first, so a reboot can restore it.
     */
    fun scheduleNotification(notificationType: NotificationType) {
        val c = Calendar.getInstance()
        c.add(Calendar.DAY_OF_MONTH, 1)
        val nextNotificationTime = c.timeInMillis

        savePendingNotification(PendingNotification(notificationType, nextNotificationTime))

        when (notificationType) {
            NotificationType.LOW_STORAGE -> setAlarm(c.timeInMillis, lowStorageNotificationPendingIntent)
            NotificationType.NO_UPLOAD -> setAlarm(c.timeInMillis, noUploadNotificationPendingIntent)
        }
    }

    fun handleAction(action: String?) {
        when (action) {
            // Alarms set through AlarmManager are cleared on reboot; every saved entry is re-armed
            // here, at its saved time, or now if that has passed.
            Intent.ACTION_BOOT_COMPLETED -> {
                preferences.pendingNotifications?.forEach {
                    rescheduleNotification(it.notificationType)
                }
            }
        }
    }

    /**
     * This does not write to the saved list. A saved time still in the future is kept, e.g. one
     * due tomorrow stays tomorrow; otherwise the alarm fires now.
     */
    private fun rescheduleNotification(notificationType: NotificationType) {
        Timber.tag(TAG).d("Scheduling notification type [$notificationType] now")
        val pendingNotification = findPendingNotification(notificationType)
        val pendingTime = pendingNotification?.scheduledTime
        val notificationTime = System.currentTimeMillis()

        val timeToSchedule =
            if (pendingTime != null && pendingTime > notificationTime) {
                Timber.tag(TAG)
                    .d("There's a pending notification of type [$notificationType] with a trigger time of [$pendingTime] rather than [$notificationTime], so will use that time instead")
                pendingTime
            } else {
                notificationTime
            }

        when (notificationType) {
            NotificationType.LOW_STORAGE -> setAlarm(timeToSchedule, lowStorageNotificationPendingIntent)
            NotificationType.NO_UPLOAD -> setAlarm(timeToSchedule, noUploadNotificationPendingIntent)
        }
    }


    private fun setAlarm(triggerAt: Long, intent: PendingIntent) {
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; the idle variant can also
        // fire during Doze.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setExactAndAllowWhileIdle was introduced in API 23
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, intent)
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, intent)
        }
    }

    private fun clearNotification(notificationType: NotificationType) {
        context.sendBroadcast(Intent().apply {
            action = "com.quanoto.studyphoneusagetracker.CLEAR_NOTIFICATION"
            // The extra carries the enum name, so renaming a NotificationType constant changes the
            // value receivers see.
            putExtra(
                "notificationType",
                notificationType.name
            )
        })

        when (notificationType) {
            NotificationType.LOW_STORAGE -> cancelLowStorageAlarm()
            NotificationType.NO_UPLOAD -> cancelNoUploadAlarm()
        }
    }

    private fun cancelAlarms() {
        cancelLowStorageAlarm()
        cancelNoUploadAlarm()
    }

    private fun cancelLowStorageAlarm() {
        alarmManager.cancel(lowStorageNotificationPendingIntent)
        removePendingNotifications(NotificationType.LOW_STORAGE)
    }

    private fun cancelNoUploadAlarm() {
        alarmManager.cancel(noUploadNotificationPendingIntent)
        removePendingNotifications(NotificationType.NO_UPLOAD)
    }

    private fun removePendingNotifications(notificationType: NotificationType) {
        val pending = preferences.pendingNotifications
        // Rewrites the stored list with only the entries of other types.
        preferences.setPendingNotifications(pending.filter { it.notificationType != notificationType })
    }

    private fun findPendingNotification(notificationType: NotificationType): PendingNotification? {
        return preferences.pendingNotifications.firstOrNull { it.notificationType == notificationType }
    }

    private fun savePendingNotification(pendingNotification: PendingNotification) {
        // Removing first keeps at most one saved entry per type, so firstOrNull in
        // findPendingNotification finds the only match.
        removePendingNotifications(pendingNotification.notificationType)
        val pending = preferences.pendingNotifications
        pending.add(pendingNotification)
        preferences.setPendingNotifications(pending)
    }

    enum class NotificationType {
        LOW_STORAGE,
        NO_UPLOAD
    }

    companion object {
        private val TAG = NotificationScheduler::class.java.simpleName
    }
}
