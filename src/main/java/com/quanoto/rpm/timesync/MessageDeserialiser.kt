/*
 * Rebuilds a TimeSyncMessage subclass from a received byte payload. deserialise reads the 8-byte
 * header that TimeSyncMessage.encode writes (type ordinal, then sequence number). It then passes
 * the buffer to one read method per type, which reads the body in the order that subclass's
 * writeBody wrote it.
 */
package com.quanoto.rpm.timesync

import com.google.android.gms.nearby.connection.Payload
import java.nio.ByteBuffer

class MessageDeserialiser {

    fun deserialise(payload: Payload): TimeSyncMessage {
        // Taken before any parsing, so the receive time does not include parsing work.
        val timestamp = System.currentTimeMillis()
        val bb = ByteBuffer.wrap(payload.asBytes())
        val type = bb.int
        // An ordinal outside 0..3 fails here; for example, type 4 throws IllegalArgumentException.
        val messageType = TimeSyncMessage.MessageType.values().firstOrNull() { it.ordinal == type } ?: throw IllegalArgumentException("message not recognised")
        val sequenceNumber = bb.int
        val message = when (messageType) {
            TimeSyncMessage.MessageType.REQUEST_TIME_SYNC -> readRequestTimeSync(bb)
            TimeSyncMessage.MessageType.START_TIME_SYNC -> readStartTimeSync(bb)
            TimeSyncMessage.MessageType.TIME_SYNC_TICK -> readTimeSyncTick(bb)
            TimeSyncMessage.MessageType.END_TIME_SYNC -> readEndTimeSync(bb)
        }
        message.receivedTimestamp = timestamp
        message.sequenceNumber = sequenceNumber
        return message
    }

    fun readRequestTimeSync(buffer: ByteBuffer): RequestTimeSyncMessage {
        return RequestTimeSyncMessage()
    }

    fun readStartTimeSync(bb: ByteBuffer): StartTimeSyncMessage {
        return StartTimeSyncMessage(bb.readString())
    }

    fun readTimeSyncTick(bb: ByteBuffer): TimeSyncTickMessage {
        // The 8-byte timestamp must be read before the NUL-terminated device id, matching
        // TimeSyncTickMessage.writeBody.
        val initialTime = bb.long
        return TimeSyncTickMessage(initialTime, bb.readString())
    }

    fun readEndTimeSync(buffer: ByteBuffer): EndTimeSyncMessage {
        return EndTimeSyncMessage()
    }

}
