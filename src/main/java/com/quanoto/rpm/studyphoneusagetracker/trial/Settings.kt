/*
 * Wraps a list of Setting entries so they can be looked up by key, and lists their distinct keys.
 */
package com.quanoto.rpm.studyphoneusagetracker.trial

data class Settings constructor(private val settings: List<Setting>) {
    fun getSetting(key: String): Setting? {
        // With duplicate keys, the first one in list order wins; a missing key gives null.
        return settings.find { setting -> setting.key == key }
    }

    val keys: Set<String>
        get() = settings.map { setting -> setting.key }.toSet()
}
