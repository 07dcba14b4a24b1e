/*
 * Contract for estimating pitch frame by frame from normalized samples between a minimum and
 * maximum pitch.
 */
package com.quanoto.rpm.studyphoneusagetracker.audio.ndk.swipe

interface PitchEstimator {
    fun estimatePitch(
        normalizedSource: FloatArray,
        sampleRate: Int,
        minPitch: Float,
        maxPitch: Float,
        strength: Float,
        frameSizeSeconds: Float
    ): PitchResults
}
