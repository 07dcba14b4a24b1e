/*
 * Thins light sensor events by passing the first event of each throttleMillis window and dropping
 * the rest; with 1000, events at 0, 300 and 1200 ms pass only those at 0 and 1200.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring

import com.quanoto.rpm.monitoring.SensorEventData
import com.quanoto.rpm.monitoring.sources.LightSource
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class ThrottledSensorMonitor (private val throttleMillis: Long) : LightSource() {
    override fun transform(observable: Observable<SensorEventData>): Observable<SensorEventData> {
        return observable.throttleFirst(throttleMillis, TimeUnit.MILLISECONDS)
    }
}
