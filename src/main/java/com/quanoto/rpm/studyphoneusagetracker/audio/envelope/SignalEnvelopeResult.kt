/*
 * Holds one envelope frame of a segment: its millisecond offset and its band values, which must
 * number exactly 128.
 */
package com.quanoto.rpm.studyphoneusagetracker.audio.envelope

/**
 * Envelope extractor result
 */
data class SignalEnvelopeResult(val segmentId: Int, val msInSegment: Int, val melBandEnvelopes: List<Float>) {
    init {
        // A list of any other size makes construction throw IllegalArgumentException.
        require(melBandEnvelopes.size == 128) {
            "melBandEnvelopes must be of size 128"
        }
    }
}
