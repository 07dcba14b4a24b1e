/*
 * Stand-in for Google Play services Nearby Connections ConnectionLifecycleCallback (play-services-nearby, not served
 * from Maven Central); see com.google.android.gms.nearby.Nearby for the in-process medium.
 */
package com.google.android.gms.nearby.connection;

public abstract class ConnectionLifecycleCallback {
    public abstract void onConnectionInitiated(String endpointId, ConnectionInfo connectionInfo);

    public abstract void onConnectionResult(String endpointId, ConnectionResolution resolution);

    public abstract void onDisconnected(String endpointId);
}
