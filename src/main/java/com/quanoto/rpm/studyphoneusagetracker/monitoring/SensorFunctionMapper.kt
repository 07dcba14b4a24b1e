/*
 * Wraps a Kotlin function over SensorEventData as an RxJava Function so that it can be passed to
 * map, as SensorDataNormalizer does.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring

import com.quanoto.rpm.monitoring.SensorEventData
import io.reactivex.functions.Function

internal class SensorFunctionMapper(private val mapper: (SensorEventData) -> SensorEventData)
    : Function<SensorEventData, SensorEventData> {

    @Throws(Exception::class)
    override fun apply(sensorEventData: SensorEventData): SensorEventData {
        return mapper.invoke(sensorEventData)

    }
}
