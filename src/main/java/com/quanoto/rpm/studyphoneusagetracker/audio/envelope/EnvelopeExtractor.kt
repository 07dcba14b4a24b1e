package com.quanoto.rpm.studyphoneusagetracker.audio.envelope

import com.quanoto.rpm.studyphoneusagetracker.audio.chunk.AudioChunk
import com.quanoto.rpm.studyphoneusagetracker.audio.ndk.essentia.EssentiaFacade
import com.quanoto.rpm.studyphoneusagetracker.audio.noise.Decibels
import io.reactivex.subjects.PublishSubject

/**
 * Envelope extractor
 *
 * Extracts the envelope over the spectrum from a chunk, and returns log power of 128 mel bands.
 */
class EnvelopeExtractor (private val essentiaFacade: EssentiaFacade, private val resultSubject: PublishSubject<SignalEnvelopeResult>) {

    /**
     * Extract envelope and return results for each step
     *
     * @param chunk the AudioChunk to process
     */
    fun process (chunk: AudioChunk) {

        // Ensure Essentia initialized
        if (!essentiaFacade.isInitialized()) {
            // This may still leave the facade uninitialized, hence the second check below.
            essentiaFacade.init()
        }

        // If initialization failed, the chunk is dropped and no results are produced for it.
        if (essentiaFacade.isInitialized()) {

            // run EssentiaFacade's computeSignalEnvelopeFromArray()
            val result = essentiaFacade.computeSignalEnvelopeFromArray(chunk.data)

            // A null result also drops the chunk with nothing sent on.
            if (result != null) {

                // emit results to the supplied Subject
                result.frameBandEnergies.forEachIndexed { index, array ->

                    val ms = index * result.frameStepMillis
                    // Offset of this frame in the segment, e.g. frame 3 with a 10 ms step sits at
                    // 30 ms.
                    val db = array.map { Decibels.powerToDb(it).toFloat() }

                    // One result per frame; the constructor throws unless the frame has exactly
                    // 128 bands.
                    resultSubject.onNext(SignalEnvelopeResult(chunk.segmentId, ms, db))
                }
            }
        }
    }
}
