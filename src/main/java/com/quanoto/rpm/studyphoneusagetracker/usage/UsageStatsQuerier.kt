package com.quanoto.rpm.studyphoneusagetracker.usage

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager

/**
 * Pairs each app's move to the foreground with its next move to the background. A stretch still
 * open at the end of the queried span is recorded up to there and carries into the next span.
 */
class UsageStatsQuerier(private val usageStatsManager: UsageStatsManager) : UsageMonitor {

    override fun queryUsage(begin: Long, end: Long, foregroundSince: MutableMap<String, Long>, categoryOf: (String) -> String): List<AppUsageEvent> {
        val result = mutableListOf<AppUsageEvent>()
        val events = usageStatsManager.queryEvents(begin, end) ?: return result
        val event = UsageEvents.Event()
        while (events.getNextEvent(event)) {
            val packageName = event.packageName
            when (event.eventType) {
                UsageEvents.Event.MOVE_TO_FOREGROUND ->
                    if (packageName !in foregroundSince) foregroundSince[packageName] = event.timeStamp
                UsageEvents.Event.MOVE_TO_BACKGROUND ->
                    foregroundSince.remove(packageName)?.let {
                        result.add(AppUsageEvent(it, event.timeStamp, packageName, categoryOf(packageName)))
                    }
            }
        }
        for (stretch in foregroundSince) {
            result.add(AppUsageEvent(stretch.value, end, stretch.key, categoryOf(stretch.key)))
            stretch.setValue(end)
        }
        return result
    }
}
