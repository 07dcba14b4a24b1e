package com.quanoto.rpm.studyphoneusagetracker.audio.vad

/**
 * Voice activity data class
 *
 * Holds detected voice activity along with its time indices.
 */
data class VoiceActivity (
    val segmentId: Int,
    val begin: Long,
    val end: Long
) {

    /**
     * Prints the label VoiceActivityDetection rather than the class name.
     */
    override fun toString(): String {
        return "VoiceActivityDetection(segmentId=$segmentId, begin=$begin, end=$end)"
    }
}
