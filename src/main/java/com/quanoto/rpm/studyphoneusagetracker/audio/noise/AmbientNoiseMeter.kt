/*
 * Estimates each chunk's noise level in decibels from its samples and publishes it to the given
 * subject, together with the chunk's segment and time span.
 */
package com.quanoto.rpm.studyphoneusagetracker.audio.noise

import com.quanoto.rpm.studyphoneusagetracker.audio.chunk.AudioChunk
import io.reactivex.subjects.PublishSubject
import kotlin.math.sqrt

class AmbientNoiseMeter(private val ambientNoiseResults : PublishSubject<AmbientNoiseResult>) {

  fun process(chunk : AudioChunk) {
    // This is the mean square, not yet RMS: samples 0.5 and -0.5 give 0.25, whose square root 0.5
    // is about -6 dB.
    val rms = chunk.data.fold(0.0) { acc, value -> acc + value * value }  / chunk.data.size
    val dbEstimate = Decibels.amplitudeToDb(sqrt(rms))
    val noiseResult = AmbientNoiseResult(
      chunk.segmentId,
      chunk.startTime,
      chunk.startTime + chunk.duration,
      dbEstimate
    )
    ambientNoiseResults.onNext(noiseResult)
  }

}
