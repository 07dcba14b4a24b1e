/*
 * Turns a byte count into a localized size string by dividing by 1024 step by step and using the
 * first unit whose value stays below the rollover point, falling through to GB.
 */
package com.quanoto.rpm.datastoragemodule.format

import android.content.Context
import com.quanoto.rpm.datastoragemodule.R

object StorageSizeFormatter {

    /**
     * A unit is used only while its value is below 900. For example, 1,000,000 bytes is 976.6 KB,
     * which rolls over to 0.95 MB.
     */
    private const val ROLLOVER_POINT = 900.0

    /**
     * Formats a byte count as bytes, KB, MB or GB.
     */
    @JvmStatic
    fun format(context: Context, bytes: Long): String {
        val resources = context.resources
        val size = bytes.toDouble()
        if (size < ROLLOVER_POINT) {
            // The raw Long is passed here, not the double. Negative counts also land in this
            // branch.
            return resources.getString(R.string.storage_size_bytes_format, bytes)
        }
        val kb = size / 1024.0
        if (kb < ROLLOVER_POINT) {
            return resources.getString(R.string.storage_size_kb_format, kb)
        }
        val mb = kb / 1024.0
        return when {
            mb < ROLLOVER_POINT -> resources.getString(R.string.storage_size_mb_format, mb)
            else -> resources.getString(R.string.storage_size_gb_format, mb / 1024.0)
        }
    }
}
