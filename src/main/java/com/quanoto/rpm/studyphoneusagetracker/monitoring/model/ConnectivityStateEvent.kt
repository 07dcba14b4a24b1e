/*
 * Immutable snapshot of wifi and bluetooth state at a timestamp.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring.model

data class ConnectivityStateEvent(val timestamp: Long, val wifi: Boolean, val bluetooth: Boolean)
