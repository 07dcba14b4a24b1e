/*
 * Builds TrialConfig values from activation settings or from an existing config, and wraps the
 * given setting list in Settings each time.
 */
package com.quanoto.rpm.studyphoneusagetracker.trial

import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationSettings

class TrialConfigFactory {
    fun createFromActivation(activationSettings: ActivationSettings, settingsList: List<Setting>): TrialConfig {
        return TrialConfig(
            activationSettings.project,
            activationSettings.storagePublicKey,
            activationSettings.studyCode,
            Settings(settingsList)
        )
    }

    /**
     * Keeps the project and storage public key, but replaces the study code, which may be null,
     * and all the settings instead of merging them.
     */
    fun copyWithStudyCode(existingConfig: TrialConfig, studyCode: String?, settingsList: List<Setting>): TrialConfig {
        return TrialConfig(
            existingConfig.project,
            existingConfig.storagePublicKey,
            studyCode,
            Settings(settingsList)
        )
    }
}
