/*
 * Handles the connection lifecycle of one requested endpoint. An initiated connection goes to the
 * caller's accept callback. A successful result wraps the endpoint in an EndpointMessageSender,
 * which is announced to the listener and stored in the caller-owned connectedDevices map. A
 * disconnect removes that entry and reports it. The map is shared with payload routing, so the
 * entries made here decide which incoming payloads reach a sender.
 */
package com.quanoto.rpm.crossdevicemessaging

import timber.log.Timber
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback
import com.google.android.gms.nearby.connection.ConnectionResolution
import com.quanoto.rpm.timesync.TimeSyncMessage

class DeviceConnectionCallbacks(
    private val connectedDevices: MutableMap<String, MessageSender>,
    private val onConnectionInitiated: (String) -> Unit,
    private val onSendMessage: (String, Int, TimeSyncMessage) -> Unit,
    private val onDisconnectRequest: (String) -> Unit,
    private val deviceConnectionListener: DeviceConnectionListener
) : ConnectionLifecycleCallback() {
    companion object {
        private val TAG = DeviceConnectionCallbacks::class.java.simpleName
    }

    override fun onConnectionInitiated(endpointId: String, connectionInfo: ConnectionInfo) {
        Timber.tag(TAG).d("connection initiated with endpointId [$endpointId]")
        onConnectionInitiated.invoke(endpointId)
    }

    override fun onConnectionResult(endpointId: String, result: ConnectionResolution) {
        // Only status code 0 creates a sender; every other code, including the two given labels,
        // is only logged and leaves the map unchanged.
        when (result.status.statusCode) {
            0 -> {
                Timber.tag(TAG).d("Connection result with endpointId [$endpointId] is [OK]")
                EndpointMessageSender(
                    endpointId,
                    onSendMessage,
                    onDisconnectRequest
                ).also {
                    deviceConnectionListener.onDeviceConnected(it)
                    connectedDevices.put(endpointId, it)
                }
            }

            13 -> Timber.tag(TAG).d("Connection result with endpointId [$endpointId] is [ERROR]")
            8004 -> Timber.tag(TAG).d("Connection result with endpointId [$endpointId] is [REJECTED]")
            else -> Timber.tag(TAG).d("Connection result with endpointId [$endpointId] is [${result.status.statusCode}]")

        }
    }

    override fun onDisconnected(endpointId: String) {
        Timber.tag(TAG).d("connection disconnected")
        // Only endpoints that reached a successful result are in the map, so a disconnect for any
        // other endpoint reports nothing to the listener.
        connectedDevices.remove(endpointId)?.also(deviceConnectionListener::onDeviceDisconnected)
    }

}
