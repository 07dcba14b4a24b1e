/*
 * Reads the watch id from SharedPreferences under one fixed key.
 */
package com.quanoto.rpm.datastoragemodule.database

import android.content.SharedPreferences

class SharedPreferencesWatchIdStore(private val preferences: SharedPreferences) : WatchIdStore {

    override fun getWatchId(): String {
        // A missing key and a stored null both come back as an empty string.
        return preferences.getString(SharedPreferencesWatchIdStore.WatchIdKey, "") ?: ""
    }

    companion object {
        private const val WatchIdKey = "WatchIdKey"
    }
}
