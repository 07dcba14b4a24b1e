/*
 * Implements the pitch estimator through JNI: the companion's init block loads the native swipe
 * library when the class is first initialized, and estimatePitch then runs in native code.
 */
package com.quanoto.rpm.studyphoneusagetracker.audio.ndk.swipe

/**
 * This class calls the native Swipe pitch analysis library.
 */
class SwipeFacadeNative : PitchEstimator {
    companion object {
        init {
            System.loadLibrary("swipe")
        }
    }

    external override fun estimatePitch(
        normalizedSource: FloatArray,
        sampleRate: Int,
        minPitch: Float,
        maxPitch: Float,
        strength: Float,
        frameSizeSeconds: Float
    ) : PitchResults
}
