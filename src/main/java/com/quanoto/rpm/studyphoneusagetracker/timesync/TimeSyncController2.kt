/*
 * Runs time synchronisation with a connected device when the peer asks for it. A
 * RequestTimeSyncMessage starts a sequence: a start message, a configured number of timestamped
 * tick messages, then an end message. Only one sequence runs at a time, held in syncTimer. A new
 * request restarts it, and a disconnect cancels it without sending the end message. Connecting
 * alone starts nothing.
 */
package com.quanoto.rpm.studyphoneusagetracker.timesync

import com.quanoto.rpm.crossdevicemessaging.DeviceConnectionListener
import com.quanoto.rpm.crossdevicemessaging.MessageSender
import com.quanoto.rpm.timesync.EndTimeSyncMessage
import com.quanoto.rpm.timesync.MessageMatcher
import com.quanoto.rpm.timesync.RequestTimeSyncMessage
import com.quanoto.rpm.timesync.StartTimeSyncMessage
import com.quanoto.rpm.timesync.TimeSyncMessage
import com.quanoto.rpm.timesync.TimeSyncTickMessage
import com.quanoto.rpm.datastoragemodule.api.providers.DeviceIdProvider
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class TimeSyncController2(private val timeSyncConfig: TimeSyncConfig, private val deviceIdProvider: DeviceIdProvider): DeviceConnectionListener, MessageMatcher {

    /**
     * Begins as an already disposed handle, so dispose calls before the first sync do nothing.
     */
    private var syncTimer: Disposable

    init {
        syncTimer = Disposables.disposed()
    }

    override fun onDeviceConnected(connectedDevice: MessageSender) {
        timber.log.Timber.tag(TAG).d("onConnected - startSync")
    }

    override fun onDeviceDisconnected(connectedDevice: MessageSender) {
        timber.log.Timber.tag(TAG).d("onDisconnected")
        syncTimer.dispose()
    }

    /**
     * Only a RequestTimeSyncMessage is claimed: it starts the sync and returns true. Every other
     * message returns false with no effect.
     */
    override fun matches(message: TimeSyncMessage, connectedDevice: MessageSender): Boolean {
        if (message is RequestTimeSyncMessage) {
            timber.log.Timber.tag(TAG).d("Request to start time sync received")
            startSync(connectedDevice)
            return true
        }

        return false
    }

    /**
     * Example with tickIntervalMs 100 and ticks 3: start at 100 ms, ticks at 200, 300 and 400 ms,
     * end right after the third tick. With ticks 0, take completes at once and the end follows the
     * start. The timers run on RxJava's computation scheduler, so the sends happen on that thread,
     * not the caller's.
     */
    fun startSync(connectedDevice: MessageSender) {
        syncTimer.dispose()
        // Start message after one interval, then a fixed number of ticks, then the completion message
        syncTimer = Observable.timer(timeSyncConfig.tickIntervalMs, TimeUnit.MILLISECONDS)
            .doOnNext { sendSyncStart(connectedDevice) }
            .flatMap {
                Observable.interval(timeSyncConfig.tickIntervalMs, timeSyncConfig.tickIntervalMs, TimeUnit.MILLISECONDS)
                    .take(timeSyncConfig.ticks.toLong())
                    .doOnNext(Consumer<Long> { sendPayload(connectedDevice) })
                    .doOnComplete(Action { sendSyncComplete(connectedDevice) })
            }.subscribe()
    }

    private fun sendSyncStart(connectedDevice: MessageSender) {
        val deviceId = deviceIdProvider.getId()
        connectedDevice.send(StartTimeSyncMessage(deviceId))
        timber.log.Timber.tag(TAG).d("sent sync start")
    }

    private fun sendPayload(connectedDevice: MessageSender) {
        // Read at send time on each tick, so it carries this device's wall clock when the tick
        // fires.
        val timestamp = System.currentTimeMillis()
        val deviceId = deviceIdProvider.getId()
        val message = TimeSyncTickMessage(timestamp, deviceId)
        connectedDevice.send(message)
        timber.log.Timber.tag(TAG).d("sent payload at " + message.timestamp)
    }

    private fun sendSyncComplete(connectedDevice: MessageSender) {
        connectedDevice.send(EndTimeSyncMessage())
        timber.log.Timber.tag(TAG).d("sent sync complete")
    }

    companion object {
        private val TAG = TimeSyncController2::class.java.simpleName
    }

}
