/*
 * A tick carrying a sender timestamp and a device id; its body is the 8-byte timestamp followed by
 * the NUL-terminated id.
 */
package com.quanoto.rpm.timesync

import java.nio.ByteBuffer

class TimeSyncTickMessage(val timestamp: Long, private val deviceId : String) : TimeSyncMessage(TimeSyncMessage.MessageType.TIME_SYNC_TICK) {
    override fun writeBody(buffer: ByteBuffer) {
        buffer.putLong(timestamp)
        buffer.writeString(deviceId)
    }

    override fun getBodySize(): Int {
        // For id "ab" this is 8 + 6 = 14 body bytes, or 22 bytes with the header.
        return 8 + deviceId.sizeOfString()
    }

    /**
     * Sequence number and receive time are ignored, so ticks match on timestamp and device id
     * alone.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return when (other) {
            is TimeSyncTickMessage -> this.timestamp == other.timestamp && this.deviceId == other.deviceId
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        val hashCode = deviceId.hashCode()
        // Uses the usual multiply-by-31 pattern over the same two fields that equals compares.
        result = 31 * result + hashCode
        return result
    }

    override fun toString(): String {
        return "TimeSyncTick(timestamp=$timestamp, deviceId=$deviceId)"
    }
}
