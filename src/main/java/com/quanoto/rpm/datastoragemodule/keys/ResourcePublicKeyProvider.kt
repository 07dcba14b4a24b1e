package com.quanoto.rpm.datastoragemodule.keys

import android.content.res.Resources
import com.quanoto.rpm.datastoragemodule.R

class ResourcePublicKeyProvider(private val resources: Resources) : PublicKeyProvider {

    override fun generate(): String {
        // The RSA public key is stored as a string resource
        return resources.getString(R.string.config_pem_public_key)
    }
}
