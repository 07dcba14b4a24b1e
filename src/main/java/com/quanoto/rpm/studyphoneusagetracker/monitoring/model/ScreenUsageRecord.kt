/*
 * Immutable snapshot of lock and screen-on state at a timestamp.
 */
package com.quanoto.rpm.studyphoneusagetracker.monitoring.model

data class ScreenUsageRecord(val timestamp: Long, val locked: Boolean, val screenOn: Boolean)
