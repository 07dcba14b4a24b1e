/*
 * Carries the result of one sync session: the request time, the first and last tick send times,
 * the peer id, the delta mean and spread, and the message counts.
 */
package com.quanoto.rpm.studyphoneusagetracker.timesync

data class TimeSyncEvent(
        val syncRequestTimestamp: Long,
        val syncRequestFirstMessageTimestamp: Long,
        val syncRequestLastMessageTimestamp: Long,
        val deviceId: String,
        val deltaAverageMs: Float,
        val deltaStandardDeviation: Float,
        val includedMessageCount: Int,
        val discardedMessageCount: Int)
