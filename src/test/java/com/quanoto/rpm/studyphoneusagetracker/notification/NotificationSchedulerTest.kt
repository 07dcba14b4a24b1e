package com.quanoto.rpm.studyphoneusagetracker.notification

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.google.gson.Gson
import com.quanoto.rpm.datastoragemodule.api.storage.UploadController
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry.FileStatus
import com.quanoto.rpm.datastoragemodule.service.StorageManager
import com.quanoto.rpm.datastoragemodule.upload.FileIndexSource
import com.quanoto.rpm.studyphoneusagetracker.R
import com.quanoto.rpm.studyphoneusagetracker.activation.flags.BuildFlagsProvider
import com.quanoto.rpm.studyphoneusagetracker.di.factory.NotificationModule
import com.quanoto.rpm.studyphoneusagetracker.notification.NotificationScheduler.NotificationType
import com.quanoto.rpm.studyphoneusagetracker.preferences.SharedPreferenceStore
import com.quanoto.rpm.studyphoneusagetracker.receiver.NotificationReceiver
import com.quanoto.rpm.studyphoneusagetracker.upload.UploadStatus
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadResult
import com.quanoto.rpm.studyphoneusagetracker.util.StorageChecker
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The two reminders, wired as NotificationModule and the Application wire them; the file index is faked. */
@RunWith(RobolectricTestRunner::class)
class NotificationSchedulerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val alarms = context.getSystemService(AlarmManager::class.java)
    private val notifications = context.getSystemService(NotificationManager::class.java)
    private val prefs = SharedPreferenceStore(SharedPreferenceStore.getDefaultPreferences(context), Gson())
    private val uploads = PublishSubject.create<UploadResult>()
    private var pending = true
    private lateinit var scheduler: NotificationScheduler

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val source = object : FileIndexSource {
            override fun loadFileIndices2() = Single.fromCallable {
                if (pending) mapOf(FileStatus.BACKED_UP to listOf(FileIndexEntry("p", "f", FileStatus.BACKED_UP))) else mapOf()
            }
        }
        val storageManager = StorageManager(context, null, "", 0f, 0, null, null, null, null, null)
        val module = NotificationModule()
        scheduler = module.createNotificationScheduler(context, alarms,
            module.createLowStoragePendingIntent(context, module.createLowStorageIntent()),
            module.createNoUploadPendingIntent(context, module.createNoUploadIntent()),
            uploads.hide(), prefs, notifications, UploadStatus(UploadController(storageManager, source)),
            StorageChecker(context, prefs), BuildFlagsProvider())
        val receiver = NotificationReceiver(context, scheduler, notifications, module.createWifiSettingsPendingIntent(context))
        context.registerReceiver(receiver, IntentFilter("com.quanoto.studyphoneusagetracker.NOTIFICATION_DISPATCHED"))
        context.registerReceiver(receiver, IntentFilter("com.quanoto.studyphoneusagetracker.CLEAR_NOTIFICATION"))
        prefs.lastSuccessfulUploadTimestamp = System.currentTimeMillis()
        prefs.lowStorageLevel = 0
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun uploadPass(uploaded: Boolean) {
        val file = FileIndexEntry("p", "f", FileStatus.UPLOADED)
        uploads.onNext(UploadResult(if (uploaded) listOf(file) else listOf(), listOf(), null))
    }

    private fun alarmTypes() = shadowOf(alarms).scheduledAlarms
        .map { shadowOf(it.operation).savedIntent.getStringExtra("notificationType") }.sorted()

    /** Fires every alarm that is due now, as AlarmManager would, and delivers the broadcasts. */
    private fun fireDueAlarms() {
        shadowOf(alarms).scheduledAlarms.filter { it.triggerAtTime <= System.currentTimeMillis() }
            .forEach { shadowOf(alarms).fireAlarm(it) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun titles() = shadowOf(notifications).allNotifications.map { shadowOf(it).contentTitle.toString() }.sorted()

    @Test
    fun lowStorageReminderFiresWhileLowAndPending_andReArmsForTomorrow() {
        prefs.lowStorageLevel = Int.MAX_VALUE
        scheduler.subscribeToUploads()
        uploadPass(uploaded = false)
        assertEquals(listOf("LOW_STORAGE"), alarmTypes())

        fireDueAlarms()

        assertEquals(listOf(context.getString(R.string.low_storage_notification_title)), titles())
        val next = shadowOf(alarms).scheduledAlarms.single().triggerAtTime - System.currentTimeMillis()
        assertTrue(next > TimeUnit.HOURS.toMillis(23))
        assertEquals(NotificationType.LOW_STORAGE, prefs.pendingNotifications.single().notificationType)
    }

    @Test
    fun noUploadReminderFiresAfterSevenDaysWithoutUpload() {
        prefs.lastSuccessfulUploadTimestamp = 0
        prefs.activationTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10)
        scheduler.subscribeToUploads()
        scheduler.updateUploadStatus().blockingAwait()
        fireDueAlarms()
        assertEquals(listOf(context.getString(R.string.no_upload_notification_title)), titles())
    }

    @Test
    fun noReminderWhenStorageIsFineAndUploadIsRecent() {
        prefs.lastSuccessfulUploadTimestamp = 0
        prefs.activationTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)
        scheduler.subscribeToUploads()
        uploadPass(uploaded = false)
        assertEquals(listOf<String>(), alarmTypes())
    }

    @Test
    fun dueReminderPostsNothingWhenNoUploadIsPending() {
        pending = false
        prefs.lowStorageLevel = Int.MAX_VALUE
        scheduler.subscribeToUploads()
        scheduler.updateUploadStatus().blockingAwait()
        context.sendBroadcast(NotificationModule().createLowStorageIntent())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<String>(), titles())
    }

    @Test
    fun remindersAreCancelledOnceEverythingIsUploaded() {
        prefs.lowStorageLevel = Int.MAX_VALUE
        prefs.lastSuccessfulUploadTimestamp = 0
        prefs.activationTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10)
        scheduler.subscribeToUploads()
        uploadPass(uploaded = false)
        fireDueAlarms()
        assertEquals(2, titles().size)

        pending = false
        uploadPass(uploaded = true)

        assertEquals(listOf<String>(), titles())
        assertEquals(listOf<String>(), alarmTypes())
        assertTrue(prefs.pendingNotifications.isEmpty())
    }

    @Test
    fun bootReArmsSavedRemindersAtTheirTimeOrNow() {
        val tomorrow = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)
        prefs.pendingNotifications = mutableListOf(
            PendingNotification(NotificationType.LOW_STORAGE, System.currentTimeMillis() - 1000),
            PendingNotification(NotificationType.NO_UPLOAD, tomorrow))
        scheduler.handleAction("other")
        assertEquals(listOf<String>(), alarmTypes())
        scheduler.handleAction(Intent.ACTION_BOOT_COMPLETED)
        assertEquals(listOf("LOW_STORAGE", "NO_UPLOAD"), alarmTypes())
        assertEquals(tomorrow, shadowOf(alarms).scheduledAlarms.maxOf { it.triggerAtTime })
    }
}
