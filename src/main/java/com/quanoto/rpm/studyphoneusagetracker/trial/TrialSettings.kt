/*
 * Reads boolean flags from Settings by fixed keys, each with its own default when the key is
 * absent.
 */
package com.quanoto.rpm.studyphoneusagetracker.trial

fun Settings.isCallAndSmsDetailsShown(): Boolean {
    val setting = getSetting("show_call_and_sms_details_in_onboarding")
    // Only "true", in any letter case, gives true from a stored value; a missing key defaults to
    // true.
    return setting?.value?.toBoolean() ?: true
}

fun Settings.isTimeSyncedWithProvidedDevice(): Boolean {
    val setting = getSetting("sync_time_with_provided_device")
    return setting?.value?.toBoolean() ?: false
}
