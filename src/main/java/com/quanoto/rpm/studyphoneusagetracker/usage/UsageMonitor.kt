package com.quanoto.rpm.studyphoneusagetracker.usage

interface UsageMonitor {
    /**
     * The foreground stretches that ended between begin and end (epoch ms); categoryOf names the
     * category of a package.
     */
    fun queryUsage(begin: Long, end: Long, categoryOf: (String) -> String): List<AppUsageEvent>
}
