/*
 * Reports which of the app's listed permissions are granted. Usage-stats access is handled
 * separately because it is controlled through app ops rather than a runtime grant. Every other
 * method goes through matches: getPermissionStatuses maps allPermissions to timestamped
 * ProviderStatus entries, filterUngranted keeps only the denied names from a request list, and
 * hasLocationPermission accepts either fine or coarse location.
 */
package com.quanoto.rpm.studyphoneusagetracker.util

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.PACKAGE_USAGE_STATS
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import androidx.core.content.ContextCompat
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.ProviderStatus

class PermissionChecker(private val context: Context) : StringMatcher {

    /**
     * As a StringMatcher, a permission name counts as a match when it is granted.
     */
    override fun matches(permission: String): Boolean = if (permission == PACKAGE_USAGE_STATS) {
        isUsageStatsGranted()
    } else {
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun getPermissionStatuses(): List<ProviderStatus> =
        allPermissions
            .map { permission ->
                val granted: Boolean = matches(permission)
                // Each status carries the time it was checked and the permission name, e.g.
                // "android.permission.RECORD_AUDIO", as LocationStarter compares it.
                ProviderStatus(System.currentTimeMillis(), permission, granted)
            }

    /**
     * Keeps the request order and any duplicates. For example, [RECORD_AUDIO,
     * ACCESS_FINE_LOCATION] with only location granted gives [RECORD_AUDIO].
     */
    fun filterUngranted(requestedPermissions: List<String>) =
        requestedPermissions
            .filterNot(this::matches)

    private fun isUsageStatsGranted(): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Any mode other than MODE_ALLOWED or MODE_DEFAULT, such as ignored or errored, counts as
        // not granted.
        val mode = appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            Process.myUid(),
            context.packageName
        )
        // In default mode the manifest permission decides
        return if (mode == AppOpsManager.MODE_DEFAULT) {
            ContextCompat.checkSelfPermission(context, PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
        } else {
            (mode == AppOpsManager.MODE_ALLOWED)
        }
    }

    fun hasLocationPermission(): Boolean {
        // Either grant is enough; coarse location is checked only when fine location is denied.
        return matches(ACCESS_FINE_LOCATION) || matches(ACCESS_COARSE_LOCATION)
    }

    companion object {
        @JvmField
        val runtimePermissions = arrayOf(
            ACCESS_FINE_LOCATION,
            ACCESS_COARSE_LOCATION,
            RECORD_AUDIO,
            READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE
        )
        @JvmField
        val usageStatsPermissions = arrayOf(PACKAGE_USAGE_STATS)
        /**
         * Runtime permissions come first and usage stats last, so the status list follows this
         * order.
         */
        @JvmField
        val allPermissions = runtimePermissions + usageStatsPermissions
    }
}
