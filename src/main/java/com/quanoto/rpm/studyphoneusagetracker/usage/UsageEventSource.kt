/*
 * Turns each snapshot event into the app usage of the span since the previous event, or since the
 * source started, and emits it only while usage access is granted. queriedUntil marks where the
 * next span begins and foregroundSince holds the stretches still open, which the usage monitor
 * updates in place between calls. startSource resets both before subscribing, and onStop ends the
 * subscription.
 */
package com.quanoto.rpm.studyphoneusagetracker.usage

import android.Manifest
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import com.quanoto.rpm.monitoring.RxSubject
import com.quanoto.rpm.studyphoneusagetracker.upload2.SnapshotEvent
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker
import io.reactivex.Observable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.PublishSubject

/**
 * On every snapshot event, emits the app usage since the previous one (or since the start), when
 * usage access is granted.
 */
class UsageEventSource(
    private val usageMonitor: UsageMonitor,
    private val permissionChecker: PermissionChecker,
    private val snapshotEvents: Observable<SnapshotEvent>
) : RxSubject<AppUsageEvent, AppUsageEvent>() {

    /**
     * Starts disposed, so onStop before startSource has nothing to release.
     */
    private var subscription = Disposables.disposed()
    private var queriedUntil = 0L
    private val foregroundSince = HashMap<String, Long>()

    override fun transform(observable: Observable<AppUsageEvent>): Observable<AppUsageEvent> = observable

    override fun startSource(context: Context, subject: PublishSubject<AppUsageEvent>): Boolean {
        val packageManager = context.packageManager
        queriedUntil = System.currentTimeMillis()
        foregroundSince.clear()
        subscription = snapshotEvents.subscribe {
            val now = System.currentTimeMillis()
            // Without the permission nothing is queried, yet queriedUntil still moves on to now
            // below, so that span is never reported later.
            if (permissionChecker.matches(Manifest.permission.PACKAGE_USAGE_STATS)) {
                usageMonitor.queryUsage(queriedUntil, now, foregroundSince) { category(packageManager, it) }
                    .forEach(subject::onNext)
            }
            queriedUntil = now
        }
        return true
    }

    override fun onStop() {
        subscription.dispose()
    }

    /**
     * The ApplicationInfo category number (-1 when undefined or unknown).
     */
    private fun category(packageManager: PackageManager, packageName: String): String =
        try {
            // ApplicationInfo.category exists only from API 26, so older devices get the undefined
            // value.
            if (Build.VERSION.SDK_INT >= 26) packageManager.getApplicationInfo(packageName, 0).category.toString()
            else ApplicationInfo.CATEGORY_UNDEFINED.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            // A package that is no longer installed has no ApplicationInfo.
            ApplicationInfo.CATEGORY_UNDEFINED.toString()
        }
}
