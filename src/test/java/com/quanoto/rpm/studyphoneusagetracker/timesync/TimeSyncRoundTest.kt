/*
 * Checks how one time-sync round turns tick delays into a single published TimeSyncEvent. The test
 * feeds a full ten-tick round and then a three-tick round, and expects only the first to publish.
 * The MessageSender always answers 0.
 */
package com.quanoto.rpm.studyphoneusagetracker.timesync

import com.quanoto.rpm.crossdevicemessaging.MessageSender
import com.quanoto.rpm.timesync.EndTimeSyncMessage
import com.quanoto.rpm.timesync.StartTimeSyncMessage
import com.quanoto.rpm.timesync.TimeSyncMessage
import com.quanoto.rpm.timesync.TimeSyncTickMessage
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test

/** The averaging rules of a round; GeneralServiceTest runs a round with the provided device over Nearby. */
class TimeSyncRoundTest {
    @Test
    fun theThreeLargestDeltasAreDroppedAndTooFewTicksPublishNothing() {
        val events = PublishSubject.create<TimeSyncEvent>()
        val published = events.test()
        // The expected event's leading 5 matches the value this observable supplies.
        val handler = TimeSyncMessageHandler(TimeSyncConfig(), events, Observable.just(5L))
        val sender = object : MessageSender {
            override fun send(message: TimeSyncMessage) = 0
        }
        // Each tick's receivedTimestamp is its send time, 1000·i, plus the given delay, so each
        // delay is exactly that tick's delta.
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
        // Dropping 900, 700 and 500 leaves seven deltas that sum to 70, so the mean is 10f. The 7
        // and 3 match the kept and dropped counts, and 0 and 9000 match the first and last send
        // times (i = 0 and i = 9).
        assertEquals(TimeSyncEvent(5, 0, 9000, "provided", 10f, event.deltaStandardDeviation, 7, 3), event)
        // Deviations from 10 are 0, ±2, ±2, 0, ±2, ±2, 0, whose squares sum to 16. 16/7 ≈ 2.286,
        // and its root is ≈ 1.512, so the spread is divided by n; dividing by n−1 would give ≈
        // 1.633.
        assertEquals(1.512f, event.deltaStandardDeviation, 0.001f)
    }
}
