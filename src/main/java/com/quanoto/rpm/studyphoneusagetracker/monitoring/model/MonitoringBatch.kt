package com.quanoto.rpm.studyphoneusagetracker.monitoring.model

import com.quanoto.rpm.monitoring.SensorEventData
import com.quanoto.rpm.studyphoneusagetracker.util.deltas

/**
 * One accelerometer window. The values are copied out of samples, because the caller clears its
 * list right after building the batch.
 */
class MonitoringBatch(val systemTime: Long, val begin: Long, val end: Long, samples: List<SensorEventData>) {
    val xValues: List<Float> = samples.map { it.values[0] }
    val yValues: List<Float> = samples.map { it.values[1] }
    val zValues: List<Float> = samples.map { it.values[2] }
    val timestampDeltas: List<Long> = samples.map { it.timestamp }.deltas()
}
