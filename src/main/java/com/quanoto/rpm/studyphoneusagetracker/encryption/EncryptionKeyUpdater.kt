/*
 * Wires the key provider to its two key sources on each refresh: first the fallback public-key
 * provider, then the snapshot encryption key store.
 */
package com.quanoto.rpm.studyphoneusagetracker.encryption

import com.quanoto.rpm.studyphoneusagetracker.upload.encryption.storage.SnapshotEncryptionKeyStore
import com.quanoto.rpm.studyphoneusagetracker.upload.injection.EncryptionKeyProvider
import com.quanoto.rpm.studyphoneusagetracker.upload.injection.FallbackPublicKeyProvider

class EncryptionKeyUpdater(
    private val publicKeyProvider: EncryptionKeyProvider,
    private val snapshotEncryptionKeyRepository: SnapshotEncryptionKeyStore,
    private val fallbackPublicKeyProvider: FallbackPublicKeyProvider
) {

    fun refreshKeys() {
        // The fallback is set before the repository, so it is already attached when the provider
        // receives the store.
        publicKeyProvider.setFallbackProvider(fallbackPublicKeyProvider)
        publicKeyProvider.setRepository(snapshotEncryptionKeyRepository)
    }
}
