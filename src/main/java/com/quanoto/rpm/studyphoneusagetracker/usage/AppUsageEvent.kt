package com.quanoto.rpm.studyphoneusagetracker.usage

/**
 * One stretch of an app in the foreground: the time (epoch ms) it came to the foreground and the
 * time it went to the background.
 */
data class AppUsageEvent(
    val foregroundTime: Long,
    val backgroundTime: Long,
    val packageName: String,
    val appCategory: String
)
