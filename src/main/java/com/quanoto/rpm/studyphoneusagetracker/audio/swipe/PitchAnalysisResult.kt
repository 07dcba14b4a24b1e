package com.quanoto.rpm.studyphoneusagetracker.audio.swipe

/**
 * One voiced pitch estimate: f0 in Hz at msInSegment, with its voicing strength in [0, 1].
 */
data class PitchAnalysisResult(
    val segmentId: Int,
    val msInSegment: Int,
    val pitch: Float,
    val voicingStrength: Float
)
