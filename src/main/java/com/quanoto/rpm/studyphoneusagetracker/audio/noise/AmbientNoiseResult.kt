/*
 * Noise estimate in dB for one segment's time span, from begin to end.
 */
package com.quanoto.rpm.studyphoneusagetracker.audio.noise

data class AmbientNoiseResult(
  val segmentId: Int,
  val begin: Long,
  val end: Long,
  val dbEstimate: Double
)
