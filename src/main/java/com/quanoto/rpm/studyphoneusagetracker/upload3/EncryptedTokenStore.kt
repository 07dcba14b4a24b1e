/*
 * Keeps the storage token in PreferenceStore only in encrypted form and serves it through
 * UploadServiceLauncher.TokenSource. saveToken encrypts then writes, getToken reads then decrypts
 * once the Single is subscribed, and clearToken writes null; encrypt and decrypt both receive the
 * same StorageToken name.
 */
package com.quanoto.rpm.studyphoneusagetracker.upload3

import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore
import com.quanoto.rpm.studyphoneusagetracker.security.StringEncryptor
import io.reactivex.Single
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.util.concurrent.Callable
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class EncryptedTokenStore(
    private val preferences: PreferenceStore,
    private val dataEncrypter: StringEncryptor
) : UploadServiceLauncher.TokenSource {

    /**
     * Decryption is not run by getToken itself; it sits in a Callable handed to Single.fromCallable.
     */
    override fun getToken(): Single<String> = Single
        .fromCallable(Callable { dataEncrypter.decrypt(preferences.getStorageToken(), StorageToken) })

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
    /**
     * Any exception listed above propagates to the caller and leaves the stored value unchanged,
     * since setStorageToken runs only after encrypt returns.
     */
    fun saveToken(token: String) {
        preferences.setStorageToken(dataEncrypter.encrypt(token, StorageToken))
    }

    /**
     * Writes null in place of the ciphertext without calling the encryptor, so none of the
     * saveToken exceptions can arise here.
     */
    fun clearToken() {
        preferences.setStorageToken(null)
    }

    private companion object {
        /**
         * Both encrypt and decrypt receive this same value, so a token is read back under the name
         * it was saved with.
         */
        private const val StorageToken = "storageToken"
    }
}
