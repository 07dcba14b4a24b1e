/*
 * Holds the tuning values for one sync session: how many ticks, how many largest deltas to drop,
 * and the tick spacing.
 */
package com.quanoto.rpm.studyphoneusagetracker.timesync

data class TimeSyncConfig(val ticks: Int = 10,
                          val discardLargestCount: Int = 3,
                          val tickIntervalMs: Long = 2000L)
