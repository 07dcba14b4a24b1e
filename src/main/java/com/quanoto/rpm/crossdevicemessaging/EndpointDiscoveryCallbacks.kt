package com.quanoto.rpm.crossdevicemessaging

import c.a.a_2
import com.google.android.gms.nearby.a.h
import com.google.android.gms.nearby.a.j

class EndpointDiscoveryCallbacks(
    private val onEndpointFound: (String) -> Unit
) : j() {
    companion object {
        private val TAG = EndpointDiscoveryCallbacks::class.java.simpleName
    }

    override fun a(endpointId: String, info: h) {
        a_2.a(TAG).b("endpoint [$endpointId] found, requesting connection")
        onEndpointFound.invoke(endpointId)
    }

    override fun a(endpointId: String) {
        a_2.a(TAG).b("endpoint [$endpointId] lost")
    }
}
