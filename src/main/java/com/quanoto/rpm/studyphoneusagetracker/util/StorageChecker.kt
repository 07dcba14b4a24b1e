package com.quanoto.rpm.studyphoneusagetracker.util

import android.content.Context
import android.os.StatFs
import com.quanoto.rpm.datastoragemodule.format.StorageUtils
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore

/**
 * Checks the available storage space
 */
class StorageChecker(private val context: Context, private val preferences: PreferenceStore) {

    /**
     * @return whether or not there is less than low storage level space available in megabytes
     */
    fun isLowOnSpace() =
        getAvailableMegabytes() < preferences.lowStorageLevel

    fun getAvailableMegabytes(): Long {
        val file = StorageUtils.getStorageDirectory(context)
        val stat = StatFs(file.path)
        // Multiply before dividing by 0x100000 (1 MiB) and round down, e.g. 3,000 blocks of 4,096
        // bytes = 12,288,000 bytes = 11 MB.
        return stat.availableBlocksLong * stat.blockSizeLong / 0x100000L
    }
}
