/*
 * Gives one tick's delay as its received timestamp minus its sent timestamp, in whatever units the
 * two timestamps share.
 */
package com.quanoto.rpm.studyphoneusagetracker.timesync

import com.quanoto.rpm.timesync.TimeSyncTickMessage

fun tickDelta(message: TimeSyncTickMessage)
        : Long {
    return message.receivedTimestamp - message.timestamp
}
