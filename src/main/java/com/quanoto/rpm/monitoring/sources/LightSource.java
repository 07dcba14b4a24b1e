/*
 * Sensor source for the default light sensor at the base delay.
 */
package com.quanoto.rpm.monitoring.sources;

import android.hardware.Sensor;

public class LightSource extends SensorSource {
    public LightSource() {
    }

    @Override
    protected int sensorType() {
        return Sensor.TYPE_LIGHT;
    }
}
