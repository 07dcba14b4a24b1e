/*
 * Checks that the app prompts the user to reopen it after boot, after an app update and from the
 * periodic ReopenAppServiceWorker. It uses the real receivers and app graph rather than fakes.
 * Each test writes an activation code into the shared preferences, triggers the event, lets
 * main-thread work run, and counts notifications whose title is the reopen title. The boot test
 * also checks that saved overdue reminders get an alarm again.
 */
package com.quanoto.rpm.studyphoneusagetracker.receiver

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.gson.Gson
import com.quanoto.rpm.studyphoneusagetracker.R
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationCode
import com.quanoto.rpm.studyphoneusagetracker.notification.NotificationScheduler.NotificationType
import com.quanoto.rpm.studyphoneusagetracker.notification.PendingNotification
import com.quanoto.rpm.studyphoneusagetracker.preferences.SharedPreferenceStore
import com.quanoto.rpm.studyphoneusagetracker.service.GeneralService
import com.quanoto.rpm.studyphoneusagetracker.service.ReopenAppServiceWorker
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The reopen prompt from boot, app update and the periodic worker, through the app graph. */
@RunWith(RobolectricTestRunner::class)
class BootReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = SharedPreferenceStore(SharedPreferenceStore.getDefaultPreferences(app), Gson())

    @Before
    fun monitoringOff() {
        // Runs only GeneralService's onDestroy, without onCreate, before each test.
        Robolectric.buildService(GeneralService::class.java).destroy()
    }

    /**
     * Idling the main looper lets the registered receivers handle the broadcast before the
     * assertions run.
     */
    private fun broadcast(action: String) {
        app.sendBroadcast(Intent(action))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Counts only reopen prompts, ignoring other notifications the app may post.
     */
    private fun reopenPrompts() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        .map { shadowOf(it).contentTitle.toString() }
        .filter { it == app.getString(R.string.app_reopen_notification_title) }

    @Test
    fun bootPromptsReopenOnceActivated_andReArmsTheOverdueReminder() {
        broadcast(Intent.ACTION_BOOT_COMPLETED)
        // With no activation code yet, boot posts no prompt.
        assertEquals(0, reopenPrompts().size)

        prefs.activationCode = ActivationCode("sid", "token")
        // A trigger time of 1 ms is long past, so the reminder counts as overdue.
        prefs.pendingNotifications = mutableListOf(PendingNotification(NotificationType.LOW_STORAGE, 1L))
        broadcast(Intent.ACTION_BOOT_COMPLETED)

        // One prompt in total, because the first boot added none.
        assertEquals(1, reopenPrompts().size)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        assertEquals(listOf("LOW_STORAGE"), alarms.map { shadowOf(it.operation).savedIntent.getStringExtra("notificationType") })
    }

    @Test
    fun appUpdatePromptsReopen() {
        prefs.activationCode = ActivationCode("sid", "token")
        broadcast(Intent.ACTION_MY_PACKAGE_REPLACED)
        assertEquals(1, reopenPrompts().size)
    }

    @Test
    fun periodicWorkerPromptsReopen() {
        prefs.activationCode = ActivationCode("sid", "token")
        // WorkManager is a process-wide singleton and refuses a second initialize, so it is set up
        // only when absent.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        val request = OneTimeWorkRequest.Builder(ReopenAppServiceWorker::class.java).build()
        val workManager = WorkManager.getInstance(app)
        // Waits up to 10 s for the enqueue to be accepted.
        workManager.enqueue(request).result.get(10, TimeUnit.SECONDS)
        var state = workManager.getWorkInfoById(request.id).get(10, TimeUnit.SECONDS).state
        // Polls at most 100 times, 50 ms apart (about 5 s), until the work reaches a finished
        // state.
        for (i in 0 until 100) {
            if (state.isFinished) break
            shadowOf(Looper.getMainLooper()).idle() // WorkManager hands results over on the main thread
            Thread.sleep(50)
            state = workManager.getWorkInfoById(request.id).get(10, TimeUnit.SECONDS).state
        }
        // Checks for SUCCEEDED, not just finished, because a failed or cancelled worker also ends
        // the loop.
        assertEquals(WorkInfo.State.SUCCEEDED, state)
        assertEquals(1, reopenPrompts().size)
    }
}
