/*
 * Creates the two boolean settings under fixed ids and keys, storing the flag as the string "true"
 * or "false".
 */
package com.quanoto.rpm.studyphoneusagetracker.activation.settings

import com.quanoto.rpm.studyphoneusagetracker.trial.Setting

class SettingsFactory {
    fun showCallAndSmsDetailsSetting(value: Boolean): Setting {
        return Setting(
            998,
            "show_call_and_sms_details_in_onboarding",
            value.toString()
        )
    }

    fun syncTimeSetting(value: Boolean): Setting {
        return Setting(
            999,
            "sync_time_with_provided_device",
            value.toString()
        )
    }

    private companion object
}
