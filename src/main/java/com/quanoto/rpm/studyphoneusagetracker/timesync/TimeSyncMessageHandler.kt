package com.quanoto.rpm.studyphoneusagetracker.timesync

import c.a.a_2
import com.quanoto.rpm.crossdevicemessaging.MessageSender
import com.quanoto.rpm.studyphoneusagetracker.util.standardDeviation
import com.quanoto.rpm.timesync.EndTimeSyncMessage
import com.quanoto.rpm.timesync.MessageMatcher
import com.quanoto.rpm.timesync.StartTimeSyncMessage
import com.quanoto.rpm.timesync.TimeSyncMessage
import com.quanoto.rpm.timesync.TimeSyncTickMessage
import io.reactivex.l

/**
 * Collects ticks between a start and an end message and publishes one summary event per end
 * message.
 */
class TimeSyncMessageHandler(
        private val timeSyncConfig: TimeSyncConfig,
        private val timeSyncEventSubject: io.reactivex.j.c_2<TimeSyncEvent>,
        syncRequestedTimestamps: l<Long>) : MessageMatcher {

    companion object {
        private val TAG = TimeSyncMessageHandler::class.java.simpleName
    }

    private val tickMessages = ArrayList<TimeSyncTickMessage>()
    private val subscription: io.reactivex.b.b_2
    /**
     * Set only by a start message; reading it before one arrives throws, as it is lateinit.
     */
    private lateinit var deviceId: String
    /**
     * Keeps only the latest request time; published as 0 if none has arrived.
     */
    private var syncRequestTimestamp: Long? = null

    init {
        subscription = syncRequestedTimestamps
                .e { timestamp -> syncRequestTimestamp = timestamp }
    }

    override fun matches(message: TimeSyncMessage, connectedDevice: MessageSender): Boolean {
        when (message) {
            is StartTimeSyncMessage -> {
                a_2.a(TAG).b("Start time sync received")
                deviceId = message.getFrom()
                // Drops ticks left over from an earlier, unfinished sync.
                tickMessages.clear()
                return true
            }
            is TimeSyncTickMessage -> {
                tickMessages.add(message)
                a_2.a(TAG).b("Time sync tick received with delta " + tickDelta(message))
                return true
            }
            is EndTimeSyncMessage -> {
                // Ticks are not cleared here; the next start message clears them.
                publishTimeSyncEvent()
                a_2.a(TAG).b("End time sync received")
                return true
            }
            else -> return false
        }
    }

    private fun publishTimeSyncEvent() {
        val validCount = tickMessages.size - timeSyncConfig.discardLargestCount
        // Example: 10 ticks with 3 discarded keeps 7; with 3 or fewer ticks nothing is published.
        if (validCount < 1) {
            return
        }
        // Sorted ascending, so taking the first validCount deltas drops the largest ones
        val tickDeltas = tickMessages
                .map { tickDelta(it) }
                .sorted()
                .take(validCount)

        val tickAverage = tickDeltas.average().toFloat()
        // A null result is published as 0.
        val stdDev = tickDeltas.map { it.toFloat() }.toFloatArray().standardDeviation() ?: 0f
        // The first and last timestamps span all received ticks, including the discarded ones.
        val minTimestamp = tickMessages.map { it.getTimestamp() }.min() ?: 0L
        val maxTimestamp = tickMessages.map { it.getTimestamp() }.max() ?: 0L

        a_2.a(TAG).b("Average time delta between this device and [$deviceId]" +
                " of ${tickAverage}ms, based on removing largest " +
                "${timeSyncConfig.discardLargestCount} values from set of ${tickMessages.size}")
        timeSyncEventSubject.a(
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
