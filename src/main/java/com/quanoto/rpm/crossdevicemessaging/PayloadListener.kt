package com.quanoto.rpm.crossdevicemessaging

import c.a.a_2
import com.google.android.gms.nearby.a.k
import com.google.android.gms.nearby.a.l
import com.google.android.gms.nearby.a.m

class PayloadListener(
    private val payloadReceived: (String, k) -> Unit
) : l() {
    private val tag = l::class.java.simpleName

    override fun a(endpointId: String, payload: k) {
        payloadReceived(endpointId, payload)
    }

    override fun a(endpointId: String, update: m) {
        val transferStatus = when (update.b()) {
            1 -> "SUCCESS"
            2 -> "FAILURE"
            3 -> "IN_PROGRESS"
            4 -> "CANCELED"
            else -> "UNKNOWN"
        }

        a_2.a(tag).b("onPayloadTransferUpdate endpointId [$endpointId], status [$transferStatus]")
    }
}
