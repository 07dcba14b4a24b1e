/*
 * Starts location monitoring once, on the first status list that grants fine or coarse location.
 * If the permission is already held at construction, start never triggers it.
 */
package com.quanoto.rpm.studyphoneusagetracker.location

import android.Manifest
import android.content.Context
import com.quanoto.rpm.studyphoneusagetracker.monitoring.LocationMonitor
import com.quanoto.rpm.studyphoneusagetracker.monitoring.model.ProviderStatus
import com.quanoto.rpm.studyphoneusagetracker.util.PermissionChecker

class LocationStarter(
        private val fusedLocation: LocationMonitor,
        permissionsAdapter: PermissionChecker
) {
    /**
     * Set from the permission held at construction and never reset, so once true, every later call
     * to start does nothing.
     */
    private var started = permissionsAdapter.hasLocationPermission()

    fun start(permissions: List<ProviderStatus>, context: Context) {

        if (hasNewLocationPermission(permissions)) {
            fusedLocation.start(context)
            started = true
        }
    }

    protected fun hasNewLocationPermission(permissions: List<ProviderStatus>): Boolean {
        // True only while not started and at least one status is an enabled location permission;
        // an empty list gives false.
        return if (!started) {
            permissions
                    .filter { isLocationPermission(it) }
                    .filter { it.enabled }
                    .isNotEmpty()
        } else false
    }

    protected fun isLocationPermission(permission: ProviderStatus): Boolean {
        return permission.provider == Manifest.permission.ACCESS_FINE_LOCATION
                || permission.provider == Manifest.permission.ACCESS_COARSE_LOCATION
    }

}
