/*
 * Stand-in for Google Play services Nearby Connections ConnectionInfo (the app reads none of its members) (play-services-nearby, not served
 * from Maven Central); see com.google.android.gms.nearby.Nearby for the in-process medium.
 */
package com.google.android.gms.nearby.connection;

public class ConnectionInfo {
}
