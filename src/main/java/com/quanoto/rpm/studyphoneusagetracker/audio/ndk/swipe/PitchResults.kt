/*
 * Wraps the per-frame pitch estimates in a data class whose equality and hash follow the array
 * contents, so two results holding equal values compare equal and hash alike.
 */
package com.quanoto.rpm.studyphoneusagetracker.audio.ndk.swipe

data class PitchResults (
    val frameEstimate: FloatArray
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PitchResults

        if (!frameEstimate.contentEquals(other.frameEstimate)) return false

        return true
    }

    override fun hashCode(): Int {
        return frameEstimate.contentHashCode()
    }
}
