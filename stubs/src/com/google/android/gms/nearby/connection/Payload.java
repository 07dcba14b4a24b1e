/*
 * Stand-in for Google Play services' Nearby Connections Payload (not served from Maven Central):
 * a bytes payload, the only kind the app sends.
 */
package com.google.android.gms.nearby.connection;

public class Payload {

    private final byte[] bytes;

    private Payload(byte[] bytes) {
        this.bytes = bytes;
    }

    public static Payload fromBytes(byte[] bytes) {
        return new Payload(bytes);
    }

    public byte[] asBytes() {
        return bytes;
    }
}
