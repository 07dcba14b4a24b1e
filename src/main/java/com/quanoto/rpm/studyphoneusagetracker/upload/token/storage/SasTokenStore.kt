/*
 * Stores the SAS token encrypted in preferences and hands it out, falling back to a configured
 * token when no decrypted value is available. Reads, saves and deletes all go through
 * SasTokenPreferences, which binds the sas_token entry to a StringEncryptor. Each step reports a
 * short message to SasTokenLogger.
 */
package com.quanoto.rpm.studyphoneusagetracker.upload.token.storage

import android.content.SharedPreferences
import com.quanoto.rpm.studyphoneusagetracker.context.preferences.EncryptedPreference
import com.quanoto.rpm.studyphoneusagetracker.security.StringEncryptor
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class SasTokenStore(
    private val preferenceStore: SasTokenPreferences,
    private val fallbackSasToken: String,
    private val logger: SasTokenLogger
) {
    /**
     * Evaluated on each read. Only a null decrypted value selects the fallback, and exactly one of
     * the two messages is logged.
     */
    val sasToken: String
        get() = preferenceStore.getDecryptedValue()?.also { logger.log("Using decrypted token") } ?: fallbackSasToken.also { logger.log("Using fallback token") }

    @Throws(
        InvalidAlgorithmParameterException::class, InvalidKeyException::class, KeyStoreException::class,
        NoSuchAlgorithmException::class, NoSuchProviderException::class, UnrecoverableEntryException::class,
        BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    /**
     * Logs before writing, so the message appears even if encryption throws one of the declared
     * exceptions.
     */
    fun saveSasToken(token: String) {
        logger.log("Updating token")
        preferenceStore.setEncryptedValue(token)
    }

    @Throws(
        InvalidAlgorithmParameterException::class, InvalidKeyException::class, KeyStoreException::class,
        NoSuchAlgorithmException::class, NoSuchProviderException::class, UnrecoverableEntryException::class,
        BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    /**
     * Deletion writes null through the same encrypted setter, so it can raise the same exceptions.
     */
    fun deleteSasToken() {
        logger.log("Deleting token")
        preferenceStore.setEncryptedValue(null)
    }

    class SasTokenPreferences(sharedPreferences: SharedPreferences, dataEncrypter: StringEncryptor)
        : EncryptedPreference(sharedPreferences, "sas_token", dataEncrypter, "cipher_sas_token")

    interface SasTokenLogger {
        fun log(message: String)
    }
}
