/*
 * Persists the device ID as a plain string preference under the key "type_5_device_id"; passing
 * null to setDeviceId removes it, and getDeviceId returns null when nothing is stored.
 */
package com.quanoto.rpm.studyphoneusagetracker.factories

import android.content.SharedPreferences
import com.quanoto.rpm.studyphoneusagetracker.context.preferences.PlainPreference

class DeviceIdRepository(private val preferenceStore: DeviceIdPreferences) {

    fun setDeviceId(deviceId: String?) {
        preferenceStore.setValue(deviceId)
    }

    fun getDeviceId(): String? {
        return preferenceStore.getValue()
    }

    class DeviceIdPreferences(sharedPreferences: SharedPreferences) :
        PlainPreference(sharedPreferences, "type_5_device_id") {
        companion object
    }
}
