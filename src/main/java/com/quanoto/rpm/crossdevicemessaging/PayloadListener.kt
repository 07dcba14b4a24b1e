/*
 * Adapts Nearby payload callbacks: each received payload is passed unchanged to the supplied
 * function, and transfer updates are only logged with a readable status name.
 */
package com.quanoto.rpm.crossdevicemessaging

import timber.log.Timber
import com.google.android.gms.nearby.connection.Payload
import com.google.android.gms.nearby.connection.PayloadCallback
import com.google.android.gms.nearby.connection.PayloadTransferUpdate

class PayloadListener(
    private val payloadReceived: (String, Payload) -> Unit
) : PayloadCallback() {
    private val tag = PayloadCallback::class.java.simpleName

    override fun onPayloadReceived(endpointId: String, payload: Payload) {
        payloadReceived(endpointId, payload)
    }

    override fun onPayloadTransferUpdate(endpointId: String, update: PayloadTransferUpdate) {
        // Statuses 1 to 4 map to the names shown, and any other value logs UNKNOWN instead of
        // failing.
        val transferStatus = when (update.status) {
            1 -> "SUCCESS"
            2 -> "FAILURE"
            3 -> "IN_PROGRESS"
            4 -> "CANCELED"
            else -> "UNKNOWN"
        }

        Timber.tag(tag).d("onPayloadTransferUpdate endpointId [$endpointId], status [$transferStatus]")
    }
}
