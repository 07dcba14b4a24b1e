package com.quanoto.rpm.datastoragemodule.upload

/**
 * If the [UploadCounter] hasn't been seeded yet, counts uploaded files to seed the [UploadCounter].
 */
interface UploadCounterInitializer {
    fun seedCounter()
}
