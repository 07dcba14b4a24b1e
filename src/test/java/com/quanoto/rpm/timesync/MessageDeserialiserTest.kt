/*
 * Round-trips each time-sync message kind through encode and Payload-based deserialize, checking
 * that its fields and the sequence number given to encode come back. An unknown type must throw
 * IllegalArgumentException.
 */
package com.quanoto.rpm.timesync

import com.google.android.gms.nearby.connection.Payload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MessageDeserialiserTest {

    /**
     * The sequence number is supplied at encode time, not stored on the message, so the decoded
     * sequenceNumber must equal this argument.
     */
    private fun roundTrip(message: TimeSyncMessage, sequenceNumber: Int): TimeSyncMessage =
        TimeSyncMessage.deserialize(Payload.fromBytes(message.encode(sequenceNumber)))

    @Test
    fun eachKindReadsBackWithItsFields() {
        assertTrue(roundTrip(RequestTimeSyncMessage(), 1) is RequestTimeSyncMessage)
        assertTrue(roundTrip(EndTimeSyncMessage(), 4) is EndTimeSyncMessage)

        val start = roundTrip(StartTimeSyncMessage("device-7"), 2) as StartTimeSyncMessage
        assertEquals("device-7", start.deviceId)
        assertEquals(2, start.sequenceNumber)

        val tick = roundTrip(TimeSyncTickMessage(1_234_567_890_123L, "device-7"), 3)
        assertEquals(TimeSyncTickMessage(1_234_567_890_123L, "device-7"), tick)
        assertEquals(3, tick.sequenceNumber)
        // Deserialising sets a positive receivedTimestamp, yet the tick above still equals a
        // freshly built one.
        assertTrue(tick.receivedTimestamp > 0)
    }

    @Test(expected = IllegalArgumentException::class)
    fun unknownTypeIsRejected() {
        // These bytes name no known message kind, so deserialize has to throw rather than return a
        // message.
        TimeSyncMessage.deserialize(Payload.fromBytes(byteArrayOf(0, 0, 0, 9, 0, 0, 0, 1)))
    }
}
