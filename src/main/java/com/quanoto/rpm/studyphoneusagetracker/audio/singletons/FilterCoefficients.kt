package com.quanoto.rpm.studyphoneusagetracker.audio.singletons

/**
 * FIR taps of the DC-blocking high-pass applied before analysis: a delta minus a 161-tap moving
 * average (zero gain at DC, about 0 dB above 100 Hz at 16 kHz). Symmetric, so the forward-backward
 * pass of IirFilter keeps it zero-phase.
 */
object FilterCoefficients {
    private const val HALF_LENGTH = 80

    val coefficients: DoubleArray = DoubleArray(2 * HALF_LENGTH + 1) {
        (if (it == HALF_LENGTH) 1.0 else 0.0) - 1.0 / (2 * HALF_LENGTH + 1)
    }
}
