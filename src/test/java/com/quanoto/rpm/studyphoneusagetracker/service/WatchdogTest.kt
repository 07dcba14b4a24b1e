package com.quanoto.rpm.studyphoneusagetracker.service

import android.app.AlarmManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The 5-minute GeneralService watchdog: AlarmScheduler's alarm reaches GeneralServiceMonitorReceiver. */
@RunWith(RobolectricTestRunner::class)
class WatchdogTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

    private fun fireWatchdog() {
        AlarmScheduler.scheduleAlarm(app)
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun restartsADeadServiceAndLeavesAStoppedOne() {
        // As in a fresh process (other tests share the statics): not running, not stopped on purpose.
        Robolectric.buildService(GeneralService::class.java).destroy().startCommand(0, 0)
        fireWatchdog()
        assertEquals(GeneralService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        Robolectric.buildService(GeneralService::class.java).destroy() // stopped on purpose: onDestroy ran
        fireWatchdog()
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(1, alarms.scheduledAlarms.size)
    }
}
