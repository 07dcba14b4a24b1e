/*
 * Captures one sensor reading as a value object. fromEvent takes the event's timestamp, accuracy,
 * values and sensor type, together with a system time supplied by the caller. equals, hashCode and
 * toString treat the values array by content, so two snapshots with equal readings match even when
 * their arrays are distinct objects.
 */
package com.quanoto.rpm.monitoring

import android.hardware.SensorEvent

class SensorEventData(
	val timestamp: Long,
	val systemTime: Long,
	private val accuracy: Int,
	val values: FloatArray,
	private val type: Int
) {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as SensorEventData

		if (timestamp != other.timestamp) return false
		if (systemTime != other.systemTime) return false
		if (accuracy != other.accuracy) return false
		if (!values.contentEquals(other.values)) return false
		if (type != other.type) return false

		return true
	}

	override fun hashCode(): Int {
		var result = timestamp.hashCode()
		result = 31 * result + systemTime.hashCode()
		result = 31 * result + accuracy
		result = 31 * result + values.contentHashCode()
		result = 31 * result + type
		return result
	}

	override fun toString(): String {
		return "SensorEventData(timestamp=$timestamp, systemTime=$systemTime, " +
				"accuracy=$accuracy, values=${values.contentToString()}, type=$type)"
	}

	companion object {
		@JvmStatic
		fun fromEvent(sensorEvent: SensorEvent, systemTime: Long): SensorEventData {
			// The values are copied so later changes to the event's array don't alter this
			// snapshot.
			return SensorEventData(sensorEvent.timestamp,
				systemTime,
				sensorEvent.accuracy,
				sensorEvent.values.copyOf(),
				sensorEvent.sensor.type)
		}
	}
}
