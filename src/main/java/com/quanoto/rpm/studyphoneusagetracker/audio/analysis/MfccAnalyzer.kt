/*
 * Runs MFCC analysis on one audio chunk. It starts the native facade if needed, computes the
 * chunk's coefficients, splits them into windowed statistics with the segmenter and publishes
 * them. Any Throwable is logged and swallowed, so a failing chunk simply produces no results.
 */
package com.quanoto.rpm.studyphoneusagetracker.audio.analysis

import com.quanoto.rpm.studyphoneusagetracker.audio.chunk.AudioChunk
import com.quanoto.rpm.studyphoneusagetracker.audio.ndk.essentia.EssentiaFacade

class MfccAnalyzer(
    private val essentiaFacade: EssentiaFacade,
    private val mfccResultFactory: MfccSegmenter,
    private val mfccResultPublisher: MfccResultPublisher
) {
    fun analyzeChunk(chunk: AudioChunk) {
        try {
            if (!essentiaFacade.isInitialized()) {
                essentiaFacade.init()
            }
            // Checked again because init may leave the facade uninitialized, in which case the
            // chunk is skipped.
            if (essentiaFacade.isInitialized()) {
                val mcc = essentiaFacade.computeMfccFromArray(chunk.data)
                mcc?.let { mfccResultPublisher.publish(mfccResultFactory.segmentMfccs(it, chunk)) }
            }
        } catch (e: Throwable) {
            timber.log.Timber.tag(TAG).e(e, "Unable to perform MFCC analysis")
        }
    }

    companion object {
        private val TAG = MfccAnalyzer::class.java.simpleName
    }

}
