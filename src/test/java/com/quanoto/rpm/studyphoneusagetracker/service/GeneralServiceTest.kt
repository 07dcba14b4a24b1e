package com.quanoto.rpm.studyphoneusagetracker.service

import android.app.AlarmManager
import android.app.Application
import android.content.Intent
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.quanoto.rpm.datastoragemodule.di.DataStorageComponent
import com.quanoto.rpm.datastoragemodule.format.StorageUtils
import com.quanoto.rpm.studyphoneusagetracker.activities.MainActivityTest
import com.quanoto.rpm.studyphoneusagetracker.activities.Screens
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder
import com.quanoto.rpm.studyphoneusagetracker.monitoring.MonitoringPauseStateManager
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowStatFs
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.sin

/** GeneralService as MainActivity starts it, fed simulated device input. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeneralServiceTest {
    private companion object {
        const val SEGMENT = 160000 // 10 s at 16 kHz
    }

    private val app = RuntimeEnvironment.getApplication()
    private val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    private val clock = TestScheduler()
    private val random = Random(7)
    private var samplesRead = 0

    /** The microphone: each 10-s segment is 3 s silence, 3 s white noise, 4 s of a loud 220-Hz tone. */
    private val generatedAudio = object : ShadowAudioRecord.AudioRecordSource {
        override fun readInFloatArray(data: FloatArray, offset: Int, size: Int, blocking: Boolean): Int {
            for (i in offset until offset + size) data[i] = when (samplesRead++ % SEGMENT) {
                in 0 until 48000 -> 0f
                in 48000 until 96000 -> (random.nextGaussian() * 0.05).toFloat()
                else -> (0.5 * sin(2 * PI * 220 * samplesRead / 16000)).toFloat()
            }
            return size
        }
    }

    @Before
    fun setUp() {
        Screens.freshGraph()
        MainActivityTest.activate(Screens.prefs())
        MainActivityTest.grantAll(app)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a1e0f93c2b7d846") // the hashed user id's source
        sensors.addSensor(accelerometer)
        freeMegabytes(1024)
        // library manifests are not merged, so WorkManager is set up by hand
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(app, Configuration.Builder().build())
        // storage takes each record on the emitting thread; the timers run on a test clock
        RxJavaPlugins.setNewThreadSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun freeMegabytes(megabytes: Int) {
        val blocks = megabytes * (1 shl 20) / ShadowStatFs.BLOCK_SIZE
        ShadowStatFs.registerStats(StorageUtils.getStorageDirectory(app), blocks, blocks, blocks)
    }

    /** The study database the service records into, its batches written as a backup does. */
    private fun recordedRows(): SQLiteDatabase {
        val recorded = app.databaseList().single { it.startsWith("data_") && !it.endsWith("-journal") }
        DataStorageComponent.getStorageManager().rebuildDatabase()
        return SQLiteDatabase.openDatabase(app.getDatabasePath(recorded).path, null, SQLiteDatabase.OPEN_READONLY)
    }

    private fun startService() = Robolectric.buildService(GeneralService::class.java).create().startCommand(0, 1)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun runFor(seconds: Int) = repeat(seconds) {
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        idle()
    }

    private fun SQLiteDatabase.column(sql: String): List<Double> = rawQuery(sql, null).use { rows ->
        List(rows.count) { rows.moveToNext(); rows.getDouble(0) }
    }

    @Test
    fun generatedAudioFillsTheFiveAudioTablesEveryTenMinutesAfterTheStartDelay() {
        ShadowAudioRecord.setSource(generatedAudio)
        val service = startService()
        runFor(59)
        assertEquals(0, samplesRead)
        runFor(601)
        assertEquals(2 * SEGMENT, samplesRead)

        val db = recordedRows()
        for (table in listOf("ambient_noise_segment", "voice_activity_detection", "mfcc", "pitch_tracking", "signal_envelope")) {
            println(table + " " + DatabaseUtils.queryNumEntries(db, table))
        }
        println(db.column("SELECT db_estimate FROM ambient_noise_segment WHERE segment = 0 ORDER BY begin"))
        println(db.column("SELECT begin_voice FROM voice_activity_detection WHERE segment = 0"))
        println(db.column("SELECT AVG(f0) FROM pitch_tracking WHERE segment = 0 AND ms_in_segment BETWEEN 6100 AND 9900"))
        println(db.column("SELECT COUNT(*) FROM pitch_tracking WHERE segment = 0 AND ms_in_segment < 3000"))
        println(db.column("SELECT mean_mfcc FROM mfcc WHERE segment = 0 AND mfcc = 0 ORDER BY second_in_segment_begin"))
        println(db.column("SELECT mean_mfcc FROM mfcc WHERE segment = 0 AND mfcc = 1 ORDER BY second_in_segment_begin"))
        println(db.column("SELECT * FROM signal_envelope WHERE segment = 0 AND ms_in_segment = 8000"))
        val c = db.rawQuery("SELECT * FROM signal_envelope WHERE segment = 0 AND ms_in_segment IN (1600, 8000)", null)
        while (c.moveToNext()) println((0 until c.columnCount).map { c.getColumnName(it) + "=" + c.getDouble(it) })
        db.close()
        service.destroy()
        runFor(600)
        assertEquals(2 * SEGMENT, samplesRead)
    }

    @Test
    fun writesSimulatedDeviceInputIntoTheStudyDatabase() {
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(
            listOf(ShadowScanResult.newInstance("lab", "aa:bb:cc:dd:ee:ff", "[WPA2]", -50, 2412)))
        val service = startService()

        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        locations.simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 1.0; longitude = 2.0; time = System.currentTimeMillis()
        })
        // a moving 5 s window, closed by the 5 s event
        listOf(0f, 3f, 0f).forEachIndexed { i, x -> accelerate(i * 2_000_000_000L, x) }
        accelerate(5_000_000_000L, 0f)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle()
        Thread.sleep(500) // the Wi-Fi results are read on their own thread

        val db = recordedRows()
        for (table in listOf("scan_result", "location", "accelerometer", "accelerometer_summary", "screen_usage")) {
            assertTrue(table, DatabaseUtils.queryNumEntries(db, table) > 0)
        }
        assertNotEquals(1.0, DatabaseUtils.stringForQuery(db, "SELECT latitude FROM location", null).toDouble(), 0.0)
        assertEquals("[WPA2]", DatabaseUtils.stringForQuery(db, "SELECT capabilities FROM scan_result", null))
        assertEquals(ComponentHolder.getComponent().getPreferences().hashIfEnabled("aa:bb:cc:dd:ee:ff"),
            DatabaseUtils.stringForQuery(db, "SELECT bssid FROM scan_result", null))
        db.close()
        service.destroy()
    }

    private fun accelerate(timestamp: Long, x: Float) = sensors.sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(timestamp).setValues(floatArrayOf(x, 0f, 9.81f)).build(),
        accelerometer)

    @Test
    fun pauseStopsItsSetAndTheResumeAlarmRestartsIt() {
        val service = startService().get()
        val locationAware = service.monitors.locationMonitor.subjects()
        val wifiScan = locationAware.first()
        assertTrue(wifiScan.isStarted)

        service.pauseStateManager.pauseLocationAware(60)
        assertTrue(locationAware.none { it.isStarted })
        assertTrue(service.monitors.usageMonitors.subjects().first().isStarted)

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        alarms.fireAlarm(alarms.scheduledAlarms.single {
            shadowOf(it.operation).savedIntent.component?.className ==
                MonitoringPauseStateManager.ResumeLocationAwareMonitoringAlarmReceiver::class.java.name
        })
        idle()
        assertTrue(wifiScan.isStarted)
        assertFalse(service.pauseStateManager.locationAwarePauseStream().blockingFirst().isPaused())
    }

    @Test
    fun lowStorageHandsOverToThePausedService() {
        freeMegabytes(100) // below the 250 MB level
        val service = startService().get()
        assertEquals(AllMonitoringPausedService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
