/*
 * Base of the time sync messages. encode writes a header (type ordinal, sequence number) followed
 * by the subclass body, and the companion's deserialize reverses this through one lazily created
 * MessageDeserialiser. The buffer is sized from getBodySize, so a subclass must keep it in step
 * with writeBody.
 */
package com.quanoto.rpm.timesync

import com.google.android.gms.nearby.connection.Payload
import java.nio.BufferOverflowException
import java.nio.ByteBuffer

sealed class TimeSyncMessage(private val type: MessageType) {

    companion object {

        private val deserialiserLazy = lazy { MessageDeserialiser() }

        fun deserialize(payload: Payload) : TimeSyncMessage = deserialiserLazy.value.deserialise(payload)
    }

    enum class MessageType {

        REQUEST_TIME_SYNC,

        START_TIME_SYNC,

        TIME_SYNC_TICK,

        END_TIME_SYNC
    }

    fun encode(sequenceNumber: Int): ByteArray {
        // The size comes from the subclass; a StartTimeSyncMessage with id "ab" gives 6 + 8 = 14
        // bytes.
        val bb = ByteBuffer.allocate(bufferSize())
        bb.putInt(type.ordinal)
        bb.putInt(sequenceNumber)
        try {
            writeBody(bb)
        } catch (e: BufferOverflowException) {
            // A getBodySize that is too small shows up here; one that is too large leaves zero
            // bytes at the end of the array.
            throw IllegalArgumentException("Buffer size is incorrect for payload. Have you correctly implemented bufferSize() in your Message?", e)
        }

        return bb.array()
    }

    protected open fun getBodySize() : Int {
        return 0
    }

    // Header: message type ordinal and sequence number, 4 bytes each.
    private fun bufferSize() : Int {
        return getBodySize() + 8
    }

    protected open fun writeBody(buffer: ByteBuffer) {
    }

    var receivedTimestamp: Long = 0
    var sequenceNumber: Int? = null
}
