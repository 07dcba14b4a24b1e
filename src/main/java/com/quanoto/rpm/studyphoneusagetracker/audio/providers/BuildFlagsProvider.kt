/*
 * Default build flags. The MFCC size and step equal the 2000 ms window and 1000 ms step that
 * MfccSegmenter hard-codes.
 */
package com.quanoto.rpm.studyphoneusagetracker.audio.providers

data class BuildFlagsProvider(
        val isDebug: Boolean = false,
        val recordingFrequency: Int = 600,
        val recordingDuration: Int = 10,
        val defaultAnalysisChunkSizeMs: Long = 1000,
        val mfccAnalysisChunkSizeMs: Long = 2000,
        val mfccAnalysisChunkStepMs: Long = 1000
)
