package com.quanoto.rpm.studyphoneusagetracker.timesync

import android.app.Application
import android.os.Looper
import com.google.android.gms.nearby.Nearby
import com.google.android.gms.nearby.connection.AdvertisingOptions
import com.google.android.gms.nearby.connection.Payload
import com.google.android.gms.nearby.connection.Strategy
import com.quanoto.rpm.crossdevicemessaging.DeviceConnectionCallbacks
import com.quanoto.rpm.crossdevicemessaging.DeviceConnectionListener
import com.quanoto.rpm.crossdevicemessaging.EndpointMessageSender
import com.quanoto.rpm.crossdevicemessaging.MessageSender
import com.quanoto.rpm.crossdevicemessaging.NearbyDeviceManager
import com.quanoto.rpm.crossdevicemessaging.PayloadListener
import com.quanoto.rpm.datastoragemodule.api.providers.DeviceIdProvider
import com.quanoto.rpm.timesync.EndTimeSyncMessage
import com.quanoto.rpm.timesync.RequestTimeSyncMessage
import com.quanoto.rpm.timesync.StartTimeSyncMessage
import com.quanoto.rpm.timesync.TimeSyncMessage
import com.quanoto.rpm.timesync.TimeSyncTickMessage
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimeSyncRoundTest {
    private val config = TimeSyncConfig()
    private val scheduler = TestScheduler()
    private val events = PublishSubject.create<TimeSyncEvent>()
    private val published = events.test()

    @Before
    fun useTestScheduler() = RxJavaPlugins.setComputationSchedulerHandler { scheduler }

    @After
    fun resetScheduler() = RxJavaPlugins.reset()

    private fun runFor(seconds: Int) = repeat(seconds) {
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The provided device: a second in-process endpoint that advertises and runs the project's
     * responder. On connect it asks the phone for a sync and starts its own round; its clock runs
     * [skewMs] ahead of the phone's, so its tick timestamps are shifted on the wire.
     */
    private fun advertiseProvidedDevice(skewMs: Long, fromPhone: MutableList<TimeSyncMessage>) {
        val client = Nearby.getConnectionsClient(RuntimeEnvironment.getApplication())
        val responder = TimeSyncController2(config, DeviceIdProvider { "provided" })
        val phones = mutableMapOf<String, MessageSender>()
        val payloads = PayloadListener { endpointId, payload ->
            val message = TimeSyncMessage.deserialize(payload)
            if (!responder.matches(message, phones.getValue(endpointId))) fromPhone += message
        }
        val callbacks = DeviceConnectionCallbacks(phones, { client.acceptConnection(it, payloads) },
            { endpointId, id, message ->
                val bytes = message.encode(id)
                if (message is TimeSyncTickMessage) ByteBuffer.wrap(bytes).putLong(8, message.timestamp + skewMs)
                client.sendPayload(endpointId, Payload.fromBytes(bytes))
            },
            client::disconnectFromEndpoint,
            object : DeviceConnectionListener {
                override fun onDeviceConnected(sender: MessageSender) {
                    // an unknown message type first: the phone must drop it and carry on
                    client.sendPayload((sender as EndpointMessageSender).endpointId, Payload.fromBytes(byteArrayOf(0, 0, 0, 9, 0, 0, 0, 0)))
                    sender.send(RequestTimeSyncMessage())
                    responder.startSync(sender)
                }

                override fun onDeviceDisconnected(sender: MessageSender) = responder.onDeviceDisconnected(sender)
            })
        client.startAdvertising("provided", SERVICE_ID, callbacks,
            AdvertisingOptions.Builder().setStrategy(Strategy.P2P_POINT_TO_POINT).build())
    }

    @Test
    fun roundOverNearbyGivesTheProvidedDevicesClockOffsetAndAnswersItsRequest() {
        val skewMs = 60_000L
        val fromPhone = mutableListOf<TimeSyncMessage>()
        advertiseProvidedDevice(skewMs, fromPhone)

        // the phone's side, wired as TimeSyncController.startPeriodicSync does
        val phone = NearbyDeviceManager(Nearby.getConnectionsClient(RuntimeEnvironment.getApplication()))
        val requested = PublishSubject.create<Long>()
        val handlers = listOf(TimeSyncMessageHandler(config, events, requested), TimeSyncController2(config, DeviceIdProvider { "phone" }))
        val listener = object : DeviceConnectionListener {
            override fun onDeviceConnected(sender: MessageSender) {
                phone.stopDiscovery()
                requested.onNext(System.currentTimeMillis())
            }

            override fun onDeviceDisconnected(sender: MessageSender) {}
        }
        val polling = phone.startPolling(SERVICE_ID, "phone", listener, handlers, 15, TimeUnit.MINUTES, 2, TimeUnit.MINUTES)
        runFor(30)
        polling.dispose()
        phone.stop()

        published.assertValueCount(1)
        val event = published.values()[0]
        assertEquals("provided", event.deviceId)
        assertEquals(-skewMs.toFloat(), event.deltaAverageMs, 500f)
        assertEquals(7, event.includedMessageCount)
        assertEquals(3, event.discardedMessageCount)
        assertEquals(true, event.syncRequestTimestamp > 0)
        // the phone's responder answered the provided device's request
        assertEquals(listOf(StartTimeSyncMessage::class) + List(10) { TimeSyncTickMessage::class } + EndTimeSyncMessage::class,
            fromPhone.map { it::class })
    }

    @Test
    fun theThreeLargestDeltasAreDroppedAndTooFewTicksPublishNothing() {
        val handler = TimeSyncMessageHandler(config, events, Observable.just(5L))
        val sender = object : MessageSender {
            override fun send(message: TimeSyncMessage) = 0
        }
        fun round(delays: List<Long>) {
            handler.matches(StartTimeSyncMessage("provided"), sender)
            delays.forEachIndexed { i, delay ->
                handler.matches(TimeSyncTickMessage(1000L * i, "provided").apply { receivedTimestamp = 1000L * i + delay }, sender)
            }
            handler.matches(EndTimeSyncMessage(), sender)
        }

        round(listOf(10, 12, 500, 8, 10, 900, 12, 8, 700, 10))
        round(listOf(10, 12, 8))

        published.assertValueCount(1)
        val event = published.values()[0]
        assertEquals(TimeSyncEvent(5, 0, 9000, "provided", 10f, event.deltaStandardDeviation, 7, 3), event)
        assertEquals(1.512f, event.deltaStandardDeviation, 0.001f)
    }

    private companion object {
        const val SERVICE_ID = "com.quanoto.rpm.monitoring.timesync"
    }
}
