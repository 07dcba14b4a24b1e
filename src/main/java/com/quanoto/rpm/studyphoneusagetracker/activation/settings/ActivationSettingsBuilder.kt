/*
 * Builds ActivationSettings holding one of two fixed settings pairs: detailed mode shows call and
 * SMS details without time sync, and sync mode does the reverse.
 */
package com.quanoto.rpm.studyphoneusagetracker.activation.settings

import com.quanoto.rpm.studyphoneusagetracker.activation.AccessToken
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationSettings
import com.quanoto.rpm.studyphoneusagetracker.trial.Setting

class ActivationSettingsBuilder(private val settingsFactory: SettingsFactory) {

    fun buildDetailedSettings(): ActivationSettings {
        val settingsList = mutableListOf(
            settingsFactory.showCallAndSmsDetailsSetting(true),
            settingsFactory.syncTimeSetting(false)
        )
        return buildSettings(settingsList)
    }

    fun buildSyncSettings(): ActivationSettings {
        val settingsList = mutableListOf(
            settingsFactory.showCallAndSmsDetailsSetting(false),
            settingsFactory.syncTimeSetting(true)
        )
        return buildSettings(settingsList)
    }

    /**
     * Every other field is an empty string or an empty AccessToken; only the settings list carries
     * content.
     */
    private fun buildSettings(settingsList: List<Setting>) = ActivationSettings(
        "",
        "",
        AccessToken("", ""),
        "",
        settingsList,
        ""
    )
}
