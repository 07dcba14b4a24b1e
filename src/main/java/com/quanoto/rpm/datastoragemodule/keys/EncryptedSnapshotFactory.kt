/*
 * Builds a FilesProcessor from a gzip transformer, a JdkAesCrypter for the data, an RsaCrypt
 * around a public key, and a source of AES key strings. Each createSnapshot call creates all of
 * these objects again and reloads the key. loadPublicKey turns the Base64 text from
 * PublicKeyProvider into an X.509 RSA key. createRandomSource chooses between a fixed key string
 * and random ones, based on the single flag in Config.
 */
package com.quanoto.rpm.datastoragemodule.keys

import android.util.Base64
import com.quanoto.rpm.commons.crypt.JdkAesCrypter
import com.quanoto.rpm.commons.crypt.RandomString
import com.quanoto.rpm.commons.crypt.RsaCrypt
import com.quanoto.rpm.commons.crypt.StreamCrypt
import com.quanoto.rpm.commons.crypt.StringSource
import com.quanoto.rpm.commons.snapshots.FileProcessor
import com.quanoto.rpm.commons.snapshots.FilesProcessor
import com.quanoto.rpm.commons.transform.GzipStreamTransformer
import com.quanoto.rpm.commons.transform.StreamTransformer
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.interfaces.RSAPublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

class EncryptedSnapshotFactory(
        private val config: Config,
        private val publicKeyProvider: PublicKeyProvider
) {
    /**
     * createRandomSource is the only code that reads this flag.
     */
    data class Config(val shouldUseDefaultAesKeyEncryption: Boolean)

    /**
     * Simplified constructor
     */
    constructor(shouldUseDefaultAesKeyEncryption: Boolean, publicKeyProvider: PublicKeyProvider)
    : this(
            Config(shouldUseDefaultAesKeyEncryption = shouldUseDefaultAesKeyEncryption),
            publicKeyProvider)

    /**
     * Construct a new [FileProcessor], which compresses then encrypts files.
     */
    fun createSnapshot(): FileProcessor {
        val streamTransformer: StreamTransformer = GzipStreamTransformer()
        val dataCrypt: StreamCrypt<*> = JdkAesCrypter("", 2)
        val publicKey = try {
            loadPublicKey()
        } catch (e: GeneralSecurityException) {
            throw RuntimeException("Error obtaining RSA public key", e)
        }
        val streamCrypt: StreamCrypt<*> = RsaCrypt(publicKey)
        val aesKeySource = createRandomSource()

        return FilesProcessor(streamTransformer, dataCrypt, streamCrypt, aesKeySource)
    }

    /**
     * When the flag is set, every call returns the same FixedKeyProvider object, which yields one
     * constant string. Otherwise each call creates a new RandomString backed by its own
     * SecureRandom.
     */
    fun createRandomSource(): StringSource = when {
        config.shouldUseDefaultAesKeyEncryption -> FixedKeyProvider
        else -> RandomString(SecureRandom(), AS_LONG_AS_POSSIBLE)
    }

    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun loadPublicKey(): RSAPublicKey {
        // The text must be unwrapped Base64 of DER bytes. Android's Base64.decode signals bad
        // input with IllegalArgumentException, which the GeneralSecurityException handler in
        // createSnapshot does not catch.
        val keyBytes = Base64.decode(publicKeyProvider.generate(), Base64.NO_WRAP)
        return KeyFactory
                .getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(keyBytes)) as RSAPublicKey
    }

    private object FixedKeyProvider : StringSource {
        override fun generate() = "<default-aes-key>"
    }

    companion object {
        private const val AS_LONG_AS_POSSIBLE = 43
    }
}
