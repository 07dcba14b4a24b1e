/*
 * Runs GeneralService end to end under Robolectric after activating the app and granting
 * permissions. It feeds the service shadowed sensors, location, Wi-Fi, usage events, a generated
 * microphone signal and a second Nearby endpoint. Records land in the study database; recordedRows
 * forces a snapshot and opens the resulting file read-only for SQL checks. Rx io and new-thread
 * work run on the calling thread, while computation timers run on a TestScheduler, so runFor
 * advances time one second at a time and idles the main looper between steps. Further tests cover
 * pausing, low storage, restart after task removal, and the reminder and completion notifications.
 */
package com.quanoto.rpm.studyphoneusagetracker.service

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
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
import com.google.android.gms.nearby.Nearby
import com.google.android.gms.nearby.connection.AdvertisingOptions
import com.google.android.gms.nearby.connection.Payload
import com.google.android.gms.nearby.connection.Strategy
import com.quanoto.rpm.crossdevicemessaging.DeviceConnectionCallbacks
import com.quanoto.rpm.crossdevicemessaging.DeviceConnectionListener
import com.quanoto.rpm.crossdevicemessaging.EndpointMessageSender
import com.quanoto.rpm.crossdevicemessaging.MessageSender
import com.quanoto.rpm.crossdevicemessaging.PayloadListener
import com.quanoto.rpm.datastoragemodule.api.providers.DeviceIdProvider
import com.quanoto.rpm.datastoragemodule.database.fileindex.FileIndexEntry
import com.quanoto.rpm.datastoragemodule.di.DataStorageComponent
import com.quanoto.rpm.datastoragemodule.format.StorageUtils
import com.quanoto.rpm.studyphoneusagetracker.activation.settings.ActivationSettingsBuilder
import com.quanoto.rpm.studyphoneusagetracker.activation.settings.SettingsFactory
import com.quanoto.rpm.studyphoneusagetracker.activities.MainActivityTest
import com.quanoto.rpm.studyphoneusagetracker.activities.Screens
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder
import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdRepository
import com.quanoto.rpm.studyphoneusagetracker.monitoring.MonitoringPauseStateManager
import com.quanoto.rpm.studyphoneusagetracker.preferences.SharedPreferenceStore
import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncConfig
import com.quanoto.rpm.studyphoneusagetracker.timesync.TimeSyncController2
import com.quanoto.rpm.studyphoneusagetracker.trial.TrialConfigFactory
import com.quanoto.rpm.timesync.EndTimeSyncMessage
import com.quanoto.rpm.timesync.RequestTimeSyncMessage
import com.quanoto.rpm.timesync.StartTimeSyncMessage
import com.quanoto.rpm.timesync.TimeSyncMessage
import com.quanoto.rpm.timesync.TimeSyncTickMessage
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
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
import java.nio.ByteBuffer
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.sin

/** GeneralService as MainActivity starts it, fed simulated device input, generated audio and a provided device. */
@RunWith(RobolectricTestRunner::class)
class GeneralServiceTest {
    /**
     * Segment length shared by the generated audio and the sample-count assertions.
     */
    private companion object {
        const val SEGMENT = 160000 // 10 s at 16 kHz
    }

    private val app = RuntimeEnvironment.getApplication()
    private val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    /**
     * Stands in for the computation scheduler, so the service's timers move only when runFor
     * advances it.
     */
    private val clock = TestScheduler()
    /**
     * A fixed seed keeps the noise section, and so the measured levels, identical from run to run.
     */
    private val random = Random(7)
    /**
     * Total samples handed to the recorder; the modulo picks the part of the segment, and the
     * tone's phase follows this count across reads.
     */
    private var samplesRead = 0

    /** The microphone: each 10-s segment is 3 s silence, 3 s white noise, 4 s of a loud 220-Hz tone. */
    private val generatedAudio = object : ShadowAudioRecord.AudioRecordSource {
        override fun readInFloatArray(data: FloatArray, offset: Int, size: Int, blocking: Boolean): Int {
            // Worked: 3 s × 16000 = 48000, so samples 0–47999 are silence, 48000–95999 are
            // Gaussian noise with deviation 0.05, and 96000–159999 are a 0.5-amplitude sine.
            // samplesRead is already incremented when the sine reads it.
            for (i in offset until offset + size) data[i] = when (samplesRead++ % SEGMENT) {
                in 0 until 48000 -> 0f
                in 48000 until 96000 -> (random.nextGaussian() * 0.05).toFloat()
                else -> (0.5 * sin(2 * PI * 220 * samplesRead / 16000)).toFloat()
            }
            // Every read is filled in full.
            return size
        }
    }

    @Before
    fun setUp() {
        // Activation and permissions are in place before any test starts the service.
        MainActivityTest.activate(Screens.prefs())
        MainActivityTest.grantAll(app)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a1e0f93c2b7d846") // the hashed user id's source
        sensors.addSensor(accelerometer)
        // 1024 MB free keeps storage above the level that hands over to the paused service.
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
        // Int arithmetic: megabytes × 2^20 fits only below 2048 MB, and 1024 MB is 2^30 bytes,
        // divided here into shadow blocks. Total, free and available are all set to that block
        // count.
        val blocks = megabytes * (1 shl 20) / ShadowStatFs.BLOCK_SIZE
        ShadowStatFs.registerStats(StorageUtils.getStorageDirectory(app), blocks, blocks, blocks)
    }

    /** The study database the service records into, its batches written as a backup does. */
    private fun recordedRows(): SQLiteDatabase {
        // single() fails unless exactly one data_ database exists, journals aside.
        val recorded = app.databaseList().single { it.startsWith("data_") && !it.endsWith("-journal") }
        DataStorageComponent.getStorageManager().rebuildDatabase()
        return SQLiteDatabase.openDatabase(app.getDatabasePath(recorded).path, null, SQLiteDatabase.OPEN_READONLY)
    }

    /**
     * Creates the service and sends one start command with flags 0 and start id 1.
     */
    private fun startService() = Robolectric.buildService(GeneralService::class.java).create().startCommand(0, 1)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Ticking one second at a time, with the looper idled between ticks, lets main-thread work
     * scheduled by each timer run before the next tick.
     */
    private fun runFor(seconds: Int) = repeat(seconds) {
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        idle()
    }

    /**
     * Returns the first column of every row as a double, in query order.
     */
    private fun SQLiteDatabase.column(sql: String): List<Double> = rawQuery(sql, null).use { rows ->
        List(rows.count) { rows.moveToNext(); rows.getDouble(0) }
    }

    @Test
    fun writesSimulatedDeviceInputIntoTheStudyDatabase() {
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(
            listOf(ShadowScanResult.newInstance("lab", "aa:bb:cc:dd:ee:ff", "[WPA2]", -50, 2412)))
        val service = startService()

        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // A location of 1.0, 2.0 stamped with the current time, from the enabled network provider.
        locations.simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 1.0; longitude = 2.0; time = System.currentTimeMillis()
        })
        // a moving 5 s window, closed by the 5 s event
        listOf(0f, 3f, 0f).forEachIndexed { i, x -> accelerate(i * 2_000_000_000L, x) }
        accelerate(5_000_000_000L, 0f)
        // Screen off produces the screen_usage row.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle()
        Thread.sleep(500) // the Wi-Fi results are read on their own thread

        val db = recordedRows()
        for (table in listOf("scan_result", "location", "accelerometer", "accelerometer_summary", "screen_usage")) {
            assertTrue(table, DatabaseUtils.queryNumEntries(db, table) > 0)
        }
        // The stored latitude must differ from the simulated 1.0.
        assertNotEquals(1.0, DatabaseUtils.stringForQuery(db, "SELECT latitude FROM location", null).toDouble(), 0.0)
        assertEquals("[WPA2]", DatabaseUtils.stringForQuery(db, "SELECT capabilities FROM scan_result", null))
        // The BSSID is stored as hashIfEnabled returns it for the scanned address.
        assertEquals(ComponentHolder.getComponent().getPreferences().hashIfEnabled("aa:bb:cc:dd:ee:ff"),
            DatabaseUtils.stringForQuery(db, "SELECT bssid FROM scan_result", null))
        db.close()
        service.destroy()
    }

    @Test
    fun aForegroundStretchAcrossASnapshotIsRecordedInFull() {
        startService()
        val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
        val storage = DataStorageComponent.getStorageManager()
        val foreground = System.currentTimeMillis()
        // The app enters the foreground before the snapshot and leaves it after; the 50 ms sleeps
        // keep the timestamps apart.
        usage.addEvent("chat", foreground, UsageEvents.Event.MOVE_TO_FOREGROUND)
        Thread.sleep(50)
        storage.rebuildDatabase() // a snapshot inside the stretch
        Thread.sleep(50)
        val background = System.currentTimeMillis()
        usage.addEvent("chat", background, UsageEvents.Event.MOVE_TO_BACKGROUND)
        Thread.sleep(50)
        storage.rebuildDatabase()
        storage.rebuildDatabase() // writes the second span's rows

        // The two spans may lie in different data_ databases, so every one is read and the
        // durations joined.
        val durations = app.databaseList().filter { it.startsWith("data_") && !it.endsWith("-journal") }.flatMap {
            SQLiteDatabase.openDatabase(app.getDatabasePath(it).path, null, SQLiteDatabase.OPEN_READONLY)
                .use { db -> db.column("SELECT background - foreground FROM app_usage WHERE name = 'chat'") }
        }
        assertEquals(2, durations.size)
        // Two rows whose durations add up exactly to the whole stretch: it is split at the
        // snapshot, with nothing lost or counted twice.
        assertEquals((background - foreground).toDouble(), durations.sum(), 0.0)
    }

    /**
     * x varies per call, while y is 0 and z is 9.81 in every event.
     */
    private fun accelerate(timestamp: Long, x: Float) = sensors.sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(timestamp).setValues(floatArrayOf(x, 0f, 9.81f)).build(),
        accelerometer)

    @Test
    fun pauseStopsItsSetAndTheResumeAlarmRestartsIt() {
        val service = startService().get()
        val locationAware = service.monitors.locationAwareMonitors.subjects()
        // The first location-aware subject, used here as the Wi-Fi scan monitor.
        val wifiScan = locationAware.first()
        assertTrue(wifiScan.isStarted)

        service.pauseStateManager.pauseLocationAware(60)
        // The pause stops every location-aware monitor, while usage monitoring keeps running.
        assertTrue(locationAware.none { it.isStarted })
        assertTrue(service.monitors.usageMonitors.subjects().first().isStarted)

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Fires the resume alarm straight away, picked by its receiver class, instead of waiting
        // out the pause.
        alarms.fireAlarm(alarms.scheduledAlarms.single {
            shadowOf(it.operation).savedIntent.component?.className ==
                MonitoringPauseStateManager.ResumeLocationAwareMonitoringAlarmReceiver::class.java.name
        })
        idle()
        assertTrue(wifiScan.isStarted)
        // The pause stream's latest state is no longer paused.
        assertFalse(service.pauseStateManager.locationAwarePauseStream().blockingFirst().isPaused())
    }

    @Test
    fun lowStorageHandsOverToThePausedService() {
        freeMegabytes(100) // below the 250 MB level
        val service = startService().get()
        // The next service started is AllMonitoringPausedService, and this one stopped itself.
        assertEquals(AllMonitoringPausedService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun generatedAudioFillsTheFiveAudioTablesEveryTenMinutesAfterTheStartDelay() {
        ShadowAudioRecord.setSource(generatedAudio)
        val service = startService()
        // 59 s is short of the start delay, so nothing has been read yet.
        runFor(59)
        assertEquals(0, samplesRead)
        // At 660 s in total there is a segment at 60 s and the next one 600 s later, giving 2 ×
        // 160000 samples.
        runFor(601)
        assertEquals(2 * SEGMENT, samplesRead)

        // Worked counts for two segments: 10 levels each gives 20, and 4 voice seconds each gives
        // 8. 2-s windows stepping 1 s give 9 per segment, and 9 × 13 coefficients × 2 = 234. 10000
        // ms / 32 ms = 312.5, rounded up to 313 frames each, so 626 in all.
        val db = recordedRows()
        // per segment: a level a second, voice in the tone's 4 s, 13 MFCCs of 2-s windows a second, a mel frame every 32 ms
        assertEquals("20 8 234 626", listOf("ambient_noise_segment", "voice_activity_detection", "mfcc", "signal_envelope")
            .joinToString(" ") { DatabaseUtils.queryNumEntries(db, it).toString() })
        val level = db.column("SELECT db_estimate FROM ambient_noise_segment WHERE segment = 0 ORDER BY begin")
        // Seconds 0, 4 and 8 fall in silence, noise and tone: silence gives −96 dB, noise lands
        // between −30 and −20, and the tone between −12 and −6.
        assertTrue(level[0] == -96.0 && level[4] in -30.0..-20.0 && level[8] in -12.0..-6.0)
        // Voice starts 6, 7, 8 and 9 s after the first segment's begin, because the tone fills
        // seconds 6 to 9.
        assertEquals(listOf(6.0, 7.0, 8.0, 9.0), db.column("SELECT (begin_voice - (SELECT MIN(begin) FROM ambient_noise_segment))" +
            " / 1000 FROM voice_activity_detection WHERE segment = 0"))
        // Pitch away from the tone's edges averages 220 Hz, and the silent first 3 s hold no pitch
        // rows.
        assertEquals(listOf(220.0, 0.0), db.column("SELECT ROUND(AVG(f0)) FROM pitch_tracking WHERE ms_in_segment BETWEEN 6100 AND 9900" +
            " UNION ALL SELECT COUNT(*) FROM pitch_tracking WHERE ms_in_segment < 3000"))
        // Rows are sorted by value, so this is the larger minus the smaller of the two.
        fun rise(sql: String) = db.column("$sql ORDER BY 1").let { it[1] - it[0] } // from silence to the tone
        assertTrue(rise("SELECT mean_mfcc FROM mfcc WHERE segment = 0 AND mfcc = 0 AND second_in_segment_begin IN (0, 7)") > 50)
        assertTrue(rise("SELECT envelope_014 FROM signal_envelope WHERE segment = 0 AND ms_in_segment IN (1600, 8000)") > 60)
        db.close()
        service.destroy()
        // After destroy, another full period reads nothing more.
        runFor(600)
        assertEquals(2 * SEGMENT, samplesRead)
    }

    @Test
    fun pausedAudioRecordsNoSegmentUntilResumed() {
        ShadowAudioRecord.setSource(generatedAudio)
        val pauses = startService().get().pauseStateManager
        // Pauses audio for an hour, before the first segment is due.
        pauses.pauseAudio(3600)
        runFor(60)
        // 60 s would have reached the start delay, yet nothing was read.
        assertEquals(0, samplesRead)
        pauses.resumeAudio()
        runFor(600)
        // After resume, 600 s yields exactly one segment.
        assertEquals(SEGMENT, samplesRead)
    }

    /**
     * The provided device: a second in-process endpoint that advertises and runs the project's
     * responder. On connect it asks the phone for a sync and starts its own round; its clock runs
     * [skewMs] ahead of the phone's, so its tick timestamps are shifted on the wire.
     */
    private fun advertiseProvidedDevice(skewMs: Long): List<TimeSyncMessage> {
        // Collects messages the responder did not match, which are those of the phone's own round.
        val fromPhone = mutableListOf<TimeSyncMessage>()
        val client = Nearby.getConnectionsClient(app)
        val responder = TimeSyncController2(TimeSyncConfig(), DeviceIdProvider { "provided" })
        // Filled by DeviceConnectionCallbacks as endpoints connect.
        val phones = mutableMapOf<String, MessageSender>()
        val payloads = PayloadListener { endpointId, payload ->
            val message = TimeSyncMessage.deserialize(payload)
            // getValue fails for an endpoint missing from phones.
            if (!responder.matches(message, phones.getValue(endpointId))) fromPhone += message
        }
        val callbacks = DeviceConnectionCallbacks(phones, { client.acceptConnection(it, payloads) },
            { endpointId, id, message ->
                val bytes = message.encode(id)
                // Overwrites the eight bytes at offset 8 of the encoding with the skewed
                // timestamp; ByteBuffer is big-endian by default.
                if (message is TimeSyncTickMessage) ByteBuffer.wrap(bytes).putLong(8, message.timestamp + skewMs)
                client.sendPayload(endpointId, Payload.fromBytes(bytes))
            },
            client::disconnectFromEndpoint,
            object : DeviceConnectionListener {
                override fun onDeviceConnected(sender: MessageSender) {
                    // a malformed payload (an unknown message type) first: the phone must drop it and carry on
                    client.sendPayload((sender as EndpointMessageSender).endpointId, Payload.fromBytes(byteArrayOf(0, 0, 0, 9, 0, 0, 0, 0)))
                    sender.send(RequestTimeSyncMessage())
                    responder.startSync(sender)
                }

                override fun onDeviceDisconnected(sender: MessageSender) = responder.onDeviceDisconnected(sender)
            })
        // The point-to-point strategy allows one connection, to the phone.
        client.startAdvertising("provided", "com.quanoto.rpm.monitoring.timesync", callbacks,
            AdvertisingOptions.Builder().setStrategy(Strategy.P2P_POINT_TO_POINT).build())
        return fromPhone
    }

    @Test
    fun syncFlagOnStoresTheProvidedDevicesClockOffsetAndAnswersItsRequest() {
        // the server's flags and the device id, stored as a network activation does
        val sync = ActivationSettingsBuilder(SettingsFactory()).buildSyncSettings()
        // Stores the trial config built from those flags.
        Screens.prefs().trialConfig = TrialConfigFactory().createFromActivation(sync, sync.settingsList)
        DeviceIdRepository(DeviceIdRepository.DeviceIdPreferences(SharedPreferenceStore.getDefaultPreferences(app))).setDeviceId("phone")
        Screens.freshGraph() // the graph of an app started after that activation reads the flags
        // The device clock runs 60 s ahead of the phone.
        val fromPhone = advertiseProvidedDevice(60_000)
        startService()
        // 30 s of test clock lets both rounds finish.
        runFor(30)

        val db = recordedRows()
        // The stored average delta is −60000 ms within 500 ms: the device-ahead skew with the sign
        // flipped.
        assertEquals(-60_000.0, db.column("SELECT sync_delta_average_ms FROM sync_events").single(), 500.0)
        // Worked: of 10 ticks received, 7 were averaged and 3 discarded; a positive request
        // timestamp yields 1.
        assertEquals("provided 7 3 1", DatabaseUtils.stringForQuery(db, "SELECT sync_device_id || ' ' || sync_delta_message_count_for_average" +
            " || ' ' || sync_delta_discarded_message_count || ' ' || (sync_request_timestamp > 0) FROM sync_events", null))
        // The phone's own round as the device sees it: start, 10 ticks, end.
        assertEquals(listOf(StartTimeSyncMessage::class) + List(10) { TimeSyncTickMessage::class } + EndTimeSyncMessage::class,
            fromPhone.map { it::class })
    }

    @Test
    fun aStopAndRestartWritesEachRecordOnce() {
        // A first instance is started and destroyed before the second starts.
        startService().destroy()
        startService()
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle()
        // One row: the stopped instance does not also record the broadcast.
        assertEquals(1, DatabaseUtils.queryNumEntries(recordedRows(), "screen_usage"))
    }

    @Test
    fun locationGrantedWhileRunningIsRequestedOnceAndNoLongerAfterTheStop() {
        // Location is denied at start, so no updates are requested.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val service = startService()
        MainActivityTest.grantAll(app)
        DataStorageComponent.getStorageManager().rebuildDatabase() // a snapshot: the monitors look at the permissions again
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        // Exactly one request after the grant.
        assertEquals(1, locations.locationUpdateListeners.size)
        service.destroy()
        // Destroying the service removes the location listener.
        assertEquals(0, locations.locationUpdateListeners.size)
    }

    @Test
    fun theCompletionNoticeStaysOnceTheServiceHasStopped() {
        RxJavaPlugins.setSingleSchedulerHandler { Schedulers.trampoline() } // its failed token fetch is an upload result
        startService().destroy()
        Robolectric.buildService(PostActivationService::class.java).create() // nothing pending: the notice at once
        idle()
        // Notification id 500 is still posted after the service was destroyed.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(500))
    }

    @Test
    fun theNoUploadReminderIsArmedWithoutWiFi() {
        // The last upload was eight days ago, beyond the seven-day limit.
        Screens.prefs().lastSuccessfulUploadTimestamp = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)
        DataStorageComponent.getSyncData().insert(FileIndexEntry("p", "f", FileIndexEntry.FileStatus.BACKED_UP).apply { createDate = 1 }) // a file waits for upload
        startService()
        // Five minutes of test clock pass before the alarms are checked.
        runFor(300)
        assertTrue(shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .any { shadowOf(it.operation).savedIntent.getStringExtra("notificationType") == "NO_UPLOAD" })
    }

    @Test
    fun aRemovedTaskStartsRestartServiceWhichStartsTheServiceAgain() {
        val service = startService().get()
        // Clears the started-service records, so the next one read is the restart service.
        shadowOf(app).clearStartedServices()
        service.onTaskRemoved(null)
        val restart = shadowOf(app).nextStartedService
        // Starts RestartService with the intent that the task removal sent.
        Robolectric.buildService(RestartService::class.java, restart).create()
        // Five seconds of test clock let RestartService start GeneralService.
        runFor(5)
        assertEquals(listOf(RestartService::class.java.name, GeneralService::class.java.name),
            listOf(restart, shadowOf(app).nextStartedService).map { it?.component?.className })
    }
}
