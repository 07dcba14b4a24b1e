/*
 * Sensor source for the default proximity sensor at the base delay.
 */
package com.quanoto.rpm.monitoring.sources;

import android.hardware.Sensor;

public class ProximitySource extends SensorSource {
    public ProximitySource() {
    }

    @Override
    protected int sensorType() {
        return Sensor.TYPE_PROXIMITY;
    }
}
