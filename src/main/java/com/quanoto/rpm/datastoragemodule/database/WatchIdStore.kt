package com.quanoto.rpm.datastoragemodule.database

/**
 * Implementations return a String, never null.
 */
interface WatchIdStore {
    /**
     * Gets the Watch id
     */
    fun getWatchId(): String
}
