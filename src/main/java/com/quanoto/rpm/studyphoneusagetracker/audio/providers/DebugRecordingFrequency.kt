/*
 * Reads the duration from the build flags. The frequency starts at the flag value and can only be
 * reassigned in debug builds; elsewhere the setter throws IllegalStateException.
 */
package com.quanoto.rpm.studyphoneusagetracker.audio.providers

class DebugRecordingFrequency(private val buildFlagsProvider: BuildFlagsProvider) {
    val recordingDuration: Int
        get() = buildFlagsProvider.recordingDuration

    var recordingFrequency: Int = buildFlagsProvider.recordingFrequency
        set(value) {
            if (!buildFlagsProvider.isDebug) {
                throw IllegalStateException("should only be used in debug builds")
            }
            field = value
        }
}
