/*
 * Immutable record of one device sighting. It holds the scan start in wall-clock milliseconds, the
 * sighting time in microseconds since boot, the normalized RSSI, the hashed device id and the
 * class label.
 */
package com.quanoto.rpm.studyphoneusagetracker.bluetooth;

/**
 * Represents a device found by bluetooth scan.
 *
 */
public class DiscoveredDevice {
    private final long timestamp;
    private final long startTime;
    private final int normalizedRssi;
    private final String id;
    private final String deviceClass;

    /**
     * Arguments come in the order startTime then timestamp, which is the reverse of the field
     * order. rssi is stored as given, so callers pass the already-normalized value.
     */
    public DiscoveredDevice(long startTime, long timestamp, int rssi, String deviceId, String deviceClass) {
        this.startTime = startTime;
        this.timestamp = timestamp;
        this.normalizedRssi = rssi;
        this.id = deviceId;
        this.deviceClass = deviceClass;
    }

    public long getTimestamp() { return timestamp; }

    public long getStartTime() { return startTime; }

    public int getNormalizedRssi() { return normalizedRssi; }

    public String getId() { return id; }

    public String getDeviceClass() { return deviceClass; }
}
