/*
 * Stand-in for Google Play services Nearby Connections ConnectionResolution (play-services-nearby, not served
 * from Maven Central); see com.google.android.gms.nearby.Nearby for the in-process medium.
 */
package com.google.android.gms.nearby.connection;

import com.google.android.gms.common.api.Status;

public class ConnectionResolution {
    private final Status status;

    public ConnectionResolution(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
