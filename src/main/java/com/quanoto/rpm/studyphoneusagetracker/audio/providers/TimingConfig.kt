/*
 * Copies the chunk timing values from the build flags once, at construction. Only the default
 * chunk size is exposed.
 */
package com.quanoto.rpm.studyphoneusagetracker.audio.providers

class TimingConfig(buildFlagsProvider: BuildFlagsProvider) {
    val defaultAnalysisChunkSizeMs: Long = buildFlagsProvider.defaultAnalysisChunkSizeMs
    private val mfccAnalysisChunkSizeMs: Long = buildFlagsProvider.mfccAnalysisChunkSizeMs
    private val mfccAnalysisChunkStepMs: Long = buildFlagsProvider.mfccAnalysisChunkStepMs
}
