/*
 * Picks a bundled PEM public key from string resources, based on the study code in the stored
 * trial configuration.
 */
package com.quanoto.rpm.studyphoneusagetracker.upload.injection

import android.content.res.Resources
import timber.log.Timber
import com.quanoto.rpm.datastoragemodule.keys.PublicKeyProvider
import com.quanoto.rpm.studyphoneusagetracker.R
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore

class FallbackPublicKeyProvider(
    private val resources: Resources,
    private val preferences: PreferenceStore
) : PublicKeyProvider {

    companion object {
        private val tag = FallbackPublicKeyProvider::class.java.simpleName
    }

    override fun generate(): String {
        // The bundled public key is chosen by the study code
        val studyCode = getStudyCode()
        // This is a substring match, so any study code that contains this value selects the first
        // key. Every other code, including unrecognised ones, gets the second key.
        return if (studyCode.contains("MN40655")) {
            Timber.tag(tag).d("Using ALZ PK for study code [$studyCode]")
            resources.getString(R.string.config_pem_public_key_alz)
        } else {
            Timber.tag(tag).d("Using Schizophrenia PK for study code [$studyCode]")
            resources.getString(R.string.config_pem_public_key_schizophrenia)
        }
    }

    /**
     * Throws if the trial config or its study code is missing, so generate must not run before the
     * config is saved.
     */
    private fun getStudyCode() =
        preferences.getTrialConfig()?.studyCode ?: throw IllegalStateException("Study code not yet set")
}
