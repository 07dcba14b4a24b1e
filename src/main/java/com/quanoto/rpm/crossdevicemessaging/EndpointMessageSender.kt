package com.quanoto.rpm.crossdevicemessaging

import com.quanoto.rpm.crossdevicemessaging.messages.Message

class EndpointMessageSender(
    val endpointId: String,
    // message send callback, endpointId, messageId, message
    private val onSendMessage: (String, Int, Message) -> Unit,
    private val onDisconnectRequest: (String) -> Unit
): MessageSender {
    private var nextMessageId = 0

    override fun send(message: Message): Int =
        nextMessageId++.also { onSendMessage(endpointId, it, message) }
}
