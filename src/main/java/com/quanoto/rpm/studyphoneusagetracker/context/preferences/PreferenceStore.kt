/*
 * Thin base over SharedPreferences shared by the preference classes: each write opens its own
 * editor and calls apply, which updates memory at once and persists to disk in the background.
 */
package com.quanoto.rpm.studyphoneusagetracker.context.preferences

import android.content.SharedPreferences

/**
 * Provides quick access to a SharedPreferences store
 */
abstract class PreferenceStore(private val sharedPreferences: SharedPreferences) {
    fun putString2(key: String, value: String?) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun getString(key: String, defValue: String?): String? {
        return sharedPreferences.getString(key, defValue)
    }

    operator fun contains(key: String): Boolean {
        return sharedPreferences.contains(key)
    }

    fun remove2(key: String) {
        // Opens an editor only when the key exists, so removing a missing key writes nothing.
        if (this.contains(key)) {
            sharedPreferences.edit().remove(key).apply()
        }
    }
}
