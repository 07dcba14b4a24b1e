/*
 * Implements the Essentia facade with external functions from the essentia-wrapper native library,
 * and init must be called before the compute methods are used.
 */
package com.quanoto.rpm.studyphoneusagetracker.audio.ndk.essentia

class EssentiaFacadeNative : EssentiaFacade {

  /**
   * Loads the native library once, when the class is first initialized, so it is loaded before any
   * external function of this class can run.
   */
  companion object { init { System.loadLibrary("essentia-wrapper") } }

  override external fun init(
    maxSegmentDurationMillis: Int,
    segmentSampleRate: Int,
    signalEnvelopeMelBandCount: Int,
    signalEnvelopeFrameSizeMillis : Int,
    signalEnvelopeStepSizeMillis : Int,
    mfccCoefficientCount: Int,
    mfccFrameSizeMillis: Int,
    mfccStepSizeMillis: Int)

  override external fun isInitialized(): Boolean

  override external fun computeSignalEnvelopeFromArray(data: FloatArray): SignalEnvelopeEnergies

  override external fun computeMfccFromArray(data: FloatArray): MfccCoefficients

  override external fun shutdown()
}
