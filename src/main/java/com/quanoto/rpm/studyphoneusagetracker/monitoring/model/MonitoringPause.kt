/*
 * A pause of one data type until pausedUntil; each DataType carries a lowercase string value.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring.model

data class MonitoringPause(val timestamp: Long, val pausedUntil: Long, val dataType: DataType) {
    enum class DataType(val value: String) {
        LOCATION("location"),
        PHONE_USAGE("phone_usage"),
        AMBIENT_NOISE("ambient_noise")
    }
}
