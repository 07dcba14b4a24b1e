package com.quanoto.rpm.datastoragemodule.keys

interface PublicKeyProvider {

    /**
     * Returns the Base64-encoded X.509 RSA public key used to encrypt the AES keys.
     */
    fun generate(): String
}
