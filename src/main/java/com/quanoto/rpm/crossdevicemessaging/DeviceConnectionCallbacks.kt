package com.quanoto.rpm.crossdevicemessaging

import c.a.a_2
import com.google.android.gms.nearby.a.b_2
import com.google.android.gms.nearby.a.c_2
import com.google.android.gms.nearby.a.d
import com.quanoto.rpm.crossdevicemessaging.messages.Message

class DeviceConnectionCallbacks(
    private val connectedDevices: MutableMap<String, MessageSender>,
    private val onConnectionInitiated: (String) -> Unit,
    private val onSendMessage: (String, Int, Message) -> Unit,
    private val onDisconnectRequest: (String) -> Unit,
    private val deviceConnectionListener: DeviceConnectionListener
) : c_2() {
    companion object {
        private val TAG = DeviceConnectionCallbacks::class.java.simpleName
    }

    override fun a(endpointId: String, connectionInfo: b_2) {
        a_2.a(TAG).b("connection initiated with endpointId [$endpointId]")
        onConnectionInitiated.invoke(endpointId)
    }

    override fun a(endpointId: String, result: d) {
        when (result.a().e()) {
            0 -> {
                a_2.a(TAG).b("Connection result with endpointId [$endpointId] is [OK]")
                EndpointMessageSender(
                    endpointId,
                    onSendMessage,
                    onDisconnectRequest
                ).also {
                    deviceConnectionListener.onDeviceConnected(it)
                    connectedDevices.put(endpointId, it)
                }
            }

            13 -> a_2.a(TAG).b("Connection result with endpointId [$endpointId] is [ERROR]")
            8004 -> a_2.a(TAG).b("Connection result with endpointId [$endpointId] is [REJECTED]")
            else -> a_2.a(TAG).b("Connection result with endpointId [$endpointId] is [${result.a().e()}]")

        }
    }

    override fun a(endpointId: String) {
        a_2.a(TAG).b("connection disconnected")
        connectedDevices.remove(endpointId)?.also(deviceConnectionListener::onDeviceDisconnected)
    }

}
