/*
 * Sends messages to one endpoint through a callback and numbers them per sender.
 */
package com.quanoto.rpm.crossdevicemessaging

import com.quanoto.rpm.timesync.TimeSyncMessage

class EndpointMessageSender(
    val endpointId: String,
    // message send callback, endpointId, messageId, message
    private val onSendMessage: (String, Int, TimeSyncMessage) -> Unit,
    private val onDisconnectRequest: (String) -> Unit
): MessageSender {
    private var nextMessageId = 0

    /**
     * Post-increment hands out 0, then 1, and so on, and each new sender starts again at 0.
     */
    override fun send(message: TimeSyncMessage): Int =
        nextMessageId++.also { onSendMessage(endpointId, it, message) }
}
