package com.quanoto.rpm.studyphoneusagetracker.audio.ndk.essentia

import com.quanoto.rpm.studyphoneusagetracker.audio.chunk.SampleRate
import java.util.concurrent.TimeUnit

/**
 * Access to the Essentia audio analysis algorithms.
 */
interface EssentiaFacade {
  /**
   * Sets the parameters for the algorithms. Should be called before using any Essentia algorithms.
   */
  fun init(
    maxSegmentDurationMillis : Int = TimeUnit.SECONDS.toMillis(10).toInt(),
    segmentSampleRate : Int = SampleRate.RATE_16000.sampleRate,
    signalEnvelopeMelBandCount : Int = 128,
    signalEnvelopeFrameSizeMillis : Int = 64,
    signalEnvelopeStepSizeMillis : Int = 32,
    mfccCoefficientCount : Int = 13,
    mfccFrameSizeMillis : Int = 25,
    mfccStepSizeMillis : Int = 10
  )

  fun isInitialized(): Boolean

  /**
   * The default init uses 128 mel bands, matching SignalEnvelopeEnergies.melBands, whose init
   * rejects any other width.
   */
  fun computeSignalEnvelopeFromArray(data: FloatArray): SignalEnvelopeEnergies

  fun computeMfccFromArray(data: FloatArray): MfccCoefficients

  /**
   * Allows for consumers of this class to clean up.
   */
  fun shutdown()
}
