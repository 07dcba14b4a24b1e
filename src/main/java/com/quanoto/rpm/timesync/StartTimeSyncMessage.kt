/*
 * Starts a time sync for one device id; its body is the id as two-byte chars plus a NUL, so "ab"
 * takes 6 bytes.
 */
package com.quanoto.rpm.timesync

import java.nio.ByteBuffer

class StartTimeSyncMessage(val deviceId : String) : TimeSyncMessage(TimeSyncMessage.MessageType.START_TIME_SYNC)
{
    override fun writeBody(buffer: ByteBuffer) {
        buffer.writeString(deviceId)
    }

    override fun getBodySize(): Int {
        return deviceId.sizeOfString()
    }
}
