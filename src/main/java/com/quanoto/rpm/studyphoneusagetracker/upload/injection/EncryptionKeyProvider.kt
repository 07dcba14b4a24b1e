package com.quanoto.rpm.studyphoneusagetracker.upload.injection

import com.quanoto.rpm.datastoragemodule.keys.PublicKeyProvider
import com.quanoto.rpm.studyphoneusagetracker.upload.encryption.storage.SnapshotEncryptionKeyStore

/**
 * Provides the snapshot encryption key. The key stored in [SnapshotEncryptionKeyStore] is used
 * when present, otherwise the key of the [FallbackPublicKeyProvider] is used.
 */
class EncryptionKeyProvider private constructor() : PublicKeyProvider {

    companion object {
        /**
         * JvmField exposes the singleton as a plain static field, so Java callers read
         * EncryptionKeyProvider.instance without a getter.
         */
        @JvmField
        val instance = EncryptionKeyProvider()
    }

    private var repository: SnapshotEncryptionKeyStore? = null
    private var fallbackProvider: FallbackPublicKeyProvider? = null

    fun setRepository(repository: SnapshotEncryptionKeyStore?) {
        this.repository = repository
    }

    fun setFallbackProvider(fallbackProvider: FallbackPublicKeyProvider?) {
        this.fallbackProvider = fallbackProvider
    }

    /**
     * A stored key wins. A null from the store, or no store set, falls through to the fallback,
     * and this throws only when neither gives a key.
     */
    override fun generate(): String {
        return repository?.getEncryptionKey()
            ?: fallbackProvider?.generate()
            ?: throw IllegalStateException("No SnapshotEncryptionKeyRepository or FallbackPublicKeyProvider set")
    }
}
