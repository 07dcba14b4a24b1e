/*
 * Forwards each discovered endpoint id to a caller-supplied callback, which in NearbyDeviceManager
 * requests a connection; a lost endpoint is only logged.
 */
package com.quanoto.rpm.crossdevicemessaging

import timber.log.Timber
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback

class EndpointDiscoveryCallbacks(
    private val onEndpointFound: (String) -> Unit
) : EndpointDiscoveryCallback() {
    companion object {
        private val TAG = EndpointDiscoveryCallbacks::class.java.simpleName
    }

    override fun onEndpointFound(endpointId: String, info: DiscoveredEndpointInfo) {
        Timber.tag(TAG).d("endpoint [$endpointId] found, requesting connection")
        onEndpointFound.invoke(endpointId)
    }

    /**
     * Losing an endpoint leaves connectedDevices alone; entries are removed only through
     * onDisconnected.
     */
    override fun onEndpointLost(endpointId: String) {
        Timber.tag(TAG).d("endpoint [$endpointId] lost")
    }
}
