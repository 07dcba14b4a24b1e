package com.quanoto.rpm.studyphoneusagetracker.audio.noise

import kotlin.math.log10
import kotlin.math.max

/**
 * Helper methods for dealing with "dB" data in different contexts.
 */
object Decibels {
  /**
   * If the input value represents an average signal amplitude, the value parameter
   * for this method should be the arithmetic mean of all the sample amplitudes, sqrt-ed.
   * (i.e. the "root mean square" of the amplitudes.)
   */
  fun amplitudeToDb(value: Double): Double {
    // Reference level is 1.0, so 0.1 gives -20 dB; zero would give -∞ and is clamped to -96.
    return max(
      20 * log10(value / 1.0),
      -96.0    // this is being used instead of Float.MIN_VALUE since log10(0) == -∞
    ) // and we don't currently care for values smaller than this.
  }

  fun powerToDb(power: Float): Double {
    // The power floor gives exactly -96 dB, matching amplitudeToDb; 0.01 gives -20 dB, and zero or
    // negative power is clamped.
    return 10 * log10(max(power.toDouble(), 2.5118864315e-10)) // 10^-9.6
  }
}
