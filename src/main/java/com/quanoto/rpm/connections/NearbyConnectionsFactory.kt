/*
 * Gets a Nearby Connections client for a context and wraps a client in a NearbyDeviceManager,
 * keeping both steps behind one replaceable class.
 */
package com.quanoto.rpm.connections

import android.content.Context
import com.google.android.gms.nearby.Nearby
import com.google.android.gms.nearby.connection.ConnectionsClient
import com.quanoto.rpm.crossdevicemessaging.NearbyDeviceManager

class NearbyConnectionsFactory {

    fun getConnectionsClient(context: Context): ConnectionsClient = Nearby.getConnectionsClient(context)

    fun wrapConnectionsClient(client: ConnectionsClient): NearbyDeviceManager = NearbyDeviceManager(client)

}
