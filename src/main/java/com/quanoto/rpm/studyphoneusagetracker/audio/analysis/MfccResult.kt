/*
 * Statistics for one coefficient over one window of a segment: the mean, min, max and standard
 * deviation of its values and of its deltas.
 */
package com.quanoto.rpm.studyphoneusagetracker.audio.analysis

data class MfccResult(
    val segment: Int,
    val secondInSegmentBegin: Int,
    val secondInSegmentEnd: Int,
    val mfcc: Int,
    val mean: Float,
    val min: Float,
    val max: Float,
    val std: Float,
    val deltaMean: Float,
    val deltaMin: Float,
    val deltaMax: Float,
    val deltaStd: Float
)
