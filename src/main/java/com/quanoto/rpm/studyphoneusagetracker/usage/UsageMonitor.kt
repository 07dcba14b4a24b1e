package com.quanoto.rpm.studyphoneusagetracker.usage

interface UsageMonitor {
    /**
     * The foreground stretches between begin and end (epoch ms); categoryOf names the category of a
     * package. foregroundSince holds the stretches still open at begin and, afterwards, those still
     * open at end, which are recorded up to end and carried on from there.
     */
    fun queryUsage(begin: Long, end: Long, foregroundSince: MutableMap<String, Long>, categoryOf: (String) -> String): List<AppUsageEvent>
}
