/*
 * Stores one string preference under a fixed key in encrypted form. Writes encrypt the value with
 * the given cipher key and save it through the inherited PreferenceStore helpers, and reads fetch
 * the stored text and decrypt it with the same key, so both calls depend on the same encryptor and
 * cipherKey.
 */
package com.quanoto.rpm.studyphoneusagetracker.context.preferences

import android.content.SharedPreferences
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

/**
 * Provides access to a single encrypted preference
 */

open class EncryptedPreference(
    sharedPreferences: SharedPreferences,
    private val prefKey: String,
    private val dataEncrypter: StringEncryptor,
    private val cipherKey: String
) :
    PreferenceStore(sharedPreferences) {

    /**
     * Declares these checked exceptions for Java callers; Kotlin itself does not force callers to
     * catch them.
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableEntryException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun setEncryptedValue(valueToSet: String?) {
        // Null, empty or whitespace-only input clears the key instead of storing an encrypted
        // blank, e.g. "  " removes the entry, so a later read returns null.
        if (valueToSet == null || valueToSet.isBlank()) {
            remove2(prefKey)
        } else {
            val encryptedValue = dataEncrypter.encrypt(valueToSet, cipherKey)
            putString2(prefKey, encryptedValue)
        }
    }

    fun getDecryptedValue(): String? {
        // A missing key yields null, which skips decryption and is returned as is.
        val encryptedValue = getString(prefKey, null)
        return encryptedValue
            ?.let { dataEncrypter.decrypt(it, cipherKey) }
    }
}
