/*
 * Keeps the token service base URL in a plain preference named sas_endpoint and falls back to a
 * configured default URL.
 */
package com.quanoto.rpm.studyphoneusagetracker.upload.token.storage

import android.content.SharedPreferences
import com.quanoto.rpm.studyphoneusagetracker.context.preferences.PlainPreference

class SasEndpointStore(private val preferenceStore: PlainPreference, private val fallbackTokenBaseUrl: String) {
    fun saveBaseUrl(baseUrl: String?) = preferenceStore.setValue(baseUrl)

    /**
     * Read on every call, so a newly saved URL applies at once.
     */
    val baseUrl: String
        get() = preferenceStore.getValue() ?: fallbackTokenBaseUrl

    class SasEndpointPreferences(sharedPreferences: SharedPreferences) : PlainPreference(sharedPreferences, "sas_endpoint")
}
