/*
 * Groups a trial's project, storage public key, optional study code and settings.
 */
package com.quanoto.rpm.studyphoneusagetracker.trial

data class TrialConfig constructor(
    val project: String,
    val storagePublicKey: String,
    val studyCode: String?,
    val settings: Settings
)
