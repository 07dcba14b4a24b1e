/*
 * Holds one key and its string value, looked up by key through Settings.
 */
package com.quanoto.rpm.studyphoneusagetracker.trial

data class Setting(val id: Int, val key: String, val value: String)
