/*
 * Turns activation responses into a stored TrialConfig while routing token values and the
 * encryption key to their own stores. Both apply methods first strip token entries from the
 * settings list, which saves them as a side effect. They then set or clear the snapshot encryption
 * key, build a config through TrialConfigFactory, and save it in PreferenceStore before returning
 * it. clearConfig removes the key and the config but leaves the token and endpoint stores
 * untouched.
 */
package com.quanoto.rpm.studyphoneusagetracker.activation.config

import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationSettings
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationStatus
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore
import com.quanoto.rpm.studyphoneusagetracker.trial.Setting
import com.quanoto.rpm.studyphoneusagetracker.trial.TrialConfig
import com.quanoto.rpm.studyphoneusagetracker.trial.TrialConfigFactory
import com.quanoto.rpm.studyphoneusagetracker.upload.encryption.storage.SnapshotEncryptionKeyStore
import com.quanoto.rpm.studyphoneusagetracker.upload.token.storage.SasEndpointStore
import com.quanoto.rpm.studyphoneusagetracker.upload.token.storage.SasTokenStore

class ActivationConfigStore(
    private val sasEndpointRepository: SasEndpointStore,
    private val sasTokenRepository: SasTokenStore,
    private val snapshotEncryptionKeyRepository: SnapshotEncryptionKeyStore,
    private val preferences: PreferenceStore,
    private val trialConfigFactory: TrialConfigFactory
) {

    fun applyActivationSettings(activationSettings: ActivationSettings): TrialConfig {
        val filteredSettings = filterOutTokenSettings(activationSettings.settingsList)
        // No key comes with activation settings, so any key kept from before is deleted.
        saveEncryptionKey(null)
        return trialConfigFactory.createFromActivation(activationSettings, filteredSettings)
            .also { preferences.trialConfig = it }
    }

    fun applyActivationStatus(activationStatus: ActivationStatus): TrialConfig {
        // A missing settings list becomes empty, so no token entries are saved or deleted.
        val filteredSettings = filterOutTokenSettings(activationStatus.settings.settingsList.orEmpty())
        // The previously stored config is read before the new one overwrites it and passed as the
        // base for the copy.
        val oldConfig = preferences.trialConfig
        // A null certificate deletes the stored key instead of keeping the old one.
        saveEncryptionKey(activationStatus.settings.publicCertData)
        return trialConfigFactory.copyWithStudyCode(
            oldConfig,
            activationStatus.settings.studyCode,
            filteredSettings
        )
            .also { preferences.trialConfig = it }
    }

    fun clearConfig() {
        saveEncryptionKey(null)
        preferences.trialConfig = null
    }

    /**
     * Returns every setting except the token_auth and token_base_url entries, which are saved and
     * dropped; each match, duplicates included, triggers its own save in list order, and a key
     * absent from the list leaves its store unchanged.
     */
    fun filterOutTokenSettings(settingsList: List<Setting>): List<Setting> = settingsList
        .mapNotNull { setting ->
            when (setting.key) {
                "token_auth" -> saveTokenAuth(setting).let { null }
                "token_base_url" -> saveTokenBaseUrl(setting).let { null }
                else -> setting
            }
        }

    fun saveTokenBaseUrl(setting: Setting?) {
        sasEndpointRepository.saveBaseUrl(setting?.value)
    }

    /**
     * A setting with a null value deletes the stored token rather than saving null.
     */
    fun saveTokenAuth(setting: Setting?) {
        val value = setting?.value
        if (value != null) {
            sasTokenRepository.saveSasToken(value)
        } else {
            sasTokenRepository.deleteSasToken()
        }
    }

    fun saveEncryptionKey(encryptionKey: String?) {
        if (encryptionKey != null) {
            snapshotEncryptionKeyRepository.setEncryptionKey(encryptionKey)
        } else {
            snapshotEncryptionKeyRepository.deleteEncryptionKey()
        }
    }

    companion object
}
