/*
 * Stand-in for Google Play services Nearby Connections PayloadTransferUpdate: only the status (1 SUCCESS, 2 FAILURE, 3 IN_PROGRESS, 4 CANCELED) (play-services-nearby, not served
 * from Maven Central); see com.google.android.gms.nearby.Nearby for the in-process medium.
 */
package com.google.android.gms.nearby.connection;

public class PayloadTransferUpdate {
    private final int status;

    public PayloadTransferUpdate(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
