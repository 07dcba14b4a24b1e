/*
 * Rescales proximity readings to a fraction of the device's default proximity sensor's maximum
 * range. The range is read once at construction, and transform applies the scaling to every event
 * through SensorFunctionMapper.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring

import android.content.Context
import android.hardware.SensorManager
import com.quanoto.rpm.monitoring.SensorEventData
import com.quanoto.rpm.monitoring.sources.ProximitySource
import io.reactivex.Observable

class SensorDataNormalizer(context: Context) : ProximitySource() {

    /**
     * Stays 1.0 when the device has no default sensor of this type, which leaves readings
     * unscaled.
     */
    private var maxRange = 1.0f

    init {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val proximitySensor = sensorManager.getDefaultSensor(sensorType())
        if (proximitySensor != null) {
            maxRange = proximitySensor.maximumRange
        }

    }

    override fun transform(observable: Observable<SensorEventData>): Observable<SensorEventData> {
        return observable.map(SensorFunctionMapper(this::mapSensorEventData))
    }

    private fun mapSensorEventData(sensorEventData: SensorEventData): SensorEventData {
        // Changes the event's array in place and returns the same object, and only the first value
        // is scaled; for example, 2.5 with maxRange 5.0 becomes 0.5.
        sensorEventData.values[0] = sensorEventData.values[0] / maxRange
        return sensorEventData
    }
}
