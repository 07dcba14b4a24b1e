/*
 * Stores one snapshot encryption key as an encrypted shared-preference value. Reads return the
 * decrypted value, or null when nothing is stored. Writes go through the nested preference
 * subclass, and a blank key clears the stored value instead of saving it. Each get, set and delete
 * call sends one message to the injected Logger.
 */
package com.quanoto.rpm.studyphoneusagetracker.upload.encryption.storage

import android.annotation.SuppressLint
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

class SnapshotEncryptionKeyStore(
    private val preferenceStore: SnapshotKeyPreferences,
    private val logger: Logger
) {

    companion object {
        private val tag = SnapshotEncryptionKeyStore::class.java.simpleName
    }

    @SuppressLint("LogNotTimber")
    fun getEncryptionKey(): String? {
        // Decryption is handled by the preference object. A null result is passed straight through
        // to callers, with no default put in its place.
        val newKey = preferenceStore.getDecryptedValue()
        return if (newKey == null) {
            logger.log("Snapshot encryption key not set - returning null")
            null
        } else {
            logger.log("Using locally stored snapshot encryption key")
            newKey
        }
    }

    @SuppressLint("LogNotTimber")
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
    fun setEncryptionKey(encryptionKey: String) {
        // isBlank treats empty and whitespace-only input the same way, so "" or "   " removes the
        // stored key. Callers can therefore clear the key through this setter as well as through
        // deleteEncryptionKey.
        if (encryptionKey.isBlank()) {
            logger.log("Received blank - Deleting snapshot encryption key")
            preferenceStore.setEncryptedValue(null)
        } else {
            logger.log("Updating snapshot encryption key")
            preferenceStore.setEncryptedValue(encryptionKey)
        }
    }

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
    fun deleteEncryptionKey() {
        logger.log("Deleting snapshot encryption key")
        preferenceStore.setEncryptedValue(null)
    }

    /**
     * Ties the key to two fixed preference names, one for the stored value and one for the cipher
     * data. If either string changes, a value written under the old name is no longer read from
     * here.
     */
    class SnapshotKeyPreferences(sharedPreferences: SharedPreferences, dataEncrypter: StringEncryptor) :
        EncryptedPreference(
            sharedPreferences,
            "pref_snapshot_encryption_key",
            dataEncrypter,
            "cipher_snapshot_encryption_key"
        ) {

        companion object
    }

    /**
     * Receives exactly one message per get, set or delete call on the enclosing store.
     */
    interface Logger {
        fun log(message: String)
    }
}
