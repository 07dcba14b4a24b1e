/*
 * Collects tick messages from a peer between a start and an end message. It then reduces their
 * delays to a mean and a standard deviation after dropping the largest ones, and publishes the
 * result as a TimeSyncEvent. The latest sync-request timestamp arrives through a separate stream
 * and is held until the next event is built. Messages must arrive as start, then ticks, then end,
 * because the tick list is cleared only on start.
 */
package com.quanoto.rpm.studyphoneusagetracker.timesync

import timber.log.Timber
import com.quanoto.rpm.crossdevicemessaging.MessageSender
import com.quanoto.rpm.studyphoneusagetracker.util.standardDeviation
import com.quanoto.rpm.timesync.EndTimeSyncMessage
import com.quanoto.rpm.timesync.MessageMatcher
import com.quanoto.rpm.timesync.StartTimeSyncMessage
import com.quanoto.rpm.timesync.TimeSyncMessage
import com.quanoto.rpm.timesync.TimeSyncTickMessage
import io.reactivex.Observable

class TimeSyncMessageHandler(
        private val timeSyncConfig: TimeSyncConfig,
        private val timeSyncEventSubject: io.reactivex.subjects.PublishSubject<TimeSyncEvent>,
        syncRequestedTimestamps: Observable<Long>) : MessageMatcher {

    companion object {
        private val TAG = TimeSyncMessageHandler::class.java.simpleName
    }

    /**
     * Holds the ticks gathered since the last start message. An end message does not clear them,
     * so a second end without a new start reuses the same set.
     */
    private val tickMessages = ArrayList<TimeSyncTickMessage>()
    private val subscription: io.reactivex.disposables.Disposable
    private lateinit var deviceId: String
    /**
     * Stays null until the request stream emits, and keeps its last value across sessions. Events
     * built before any request carry 0.
     */
    private var syncRequestTimestamp: Long? = null

    init {
        subscription = syncRequestedTimestamps
                .subscribe { timestamp -> syncRequestTimestamp = timestamp }
    }

    /**
     * Returns true for the three sync message types so the caller treats them as handled, and
     * false for anything else.
     */
    override fun matches(message: TimeSyncMessage, connectedDevice: MessageSender): Boolean {
        when (message) {
            is StartTimeSyncMessage -> {
                Timber.tag(TAG).d("Start time sync received")
                // deviceId is assigned only here, from the start message.
                deviceId = message.deviceId
                tickMessages.clear()
                return true
            }
            is TimeSyncTickMessage -> {
                tickMessages.add(message)
                Timber.tag(TAG).d("Time sync tick received with delta " + tickDelta(message))
                return true
            }
            is EndTimeSyncMessage -> {
                publishTimeSyncEvent()
                Timber.tag(TAG).d("End time sync received")
                return true
            }
            else -> return false
        }
    }

    private fun publishTimeSyncEvent() {
        // With the default config, 10 ticks and 3 to discard give a validCount of 7. With 3 or
        // fewer ticks, no event is published.
        val validCount = tickMessages.size - timeSyncConfig.discardLargestCount
        if (validCount < 1) {
            return
        }
        // Sorted ascending, so taking the first validCount deltas drops the largest ones
        val tickDeltas = tickMessages
                .map { tickDelta(it) }
                .sorted()
                .take(validCount)

        val tickAverage = tickDeltas.average().toFloat()
        // Uses only the kept deltas, and falls back to 0 when the helper returns null.
        val stdDev = tickDeltas.map { it.toFloat() }.toFloatArray().standardDeviation() ?: 0f
        // The send-time bounds span all ticks, discarded ones included. The 0 fallbacks are never
        // reached, because a validCount of at least 1 means the list is non-empty.
        val minTimestamp = tickMessages.map { it.timestamp }.minOrNull() ?: 0L
        val maxTimestamp = tickMessages.map { it.timestamp }.maxOrNull() ?: 0L

        Timber.tag(TAG).d("Average time delta between this device and [$deviceId]" +
                " of ${tickAverage}ms, based on removing largest " +
                "${timeSyncConfig.discardLargestCount} values from set of ${tickMessages.size}")
        // discardedMessageCount always equals the configured count here, since size minus
        // validCount is exactly discardLargestCount.
        timeSyncEventSubject.onNext(
                TimeSyncEvent(
                        syncRequestTimestamp ?: 0L,
                        minTimestamp,
                        maxTimestamp,
                        deviceId,
                        tickAverage,
                        stdDev,
                        tickDeltas.size,
                        timeSyncConfig.discardLargestCount
                )
        )
    }
}
