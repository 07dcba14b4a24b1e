package com.quanoto.rpm.crossdevicemessaging

import com.quanoto.rpm.timesync.TimeSyncMessage

interface MessageSender {
    /**
     * Sends a message to a device
     *
     * @param message the message to send
     * @return the sequence number of the message sent
     */
    fun send(message: TimeSyncMessage): Int
}
