/*
 * Reads and writes one plain string preference under the key fixed at construction; setting null
 * removes the entry, since SharedPreferences.Editor.putString treats null as a removal.
 */
package com.quanoto.rpm.studyphoneusagetracker.context.preferences

import android.content.SharedPreferences

/**
 * Provides access to a single preference
 */

open class PlainPreference(sharedPreferences: SharedPreferences, private val prefKey: String) :
    PreferenceStore(sharedPreferences) {

    fun setValue(valueToSet: String?) {
        putString2(prefKey, valueToSet)
    }

    fun getValue(): String? {
        return getString(prefKey, null)
    }
}
