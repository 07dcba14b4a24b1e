/*
 * Turns a chunk's MFCC matrix into per-window statistics. Windows of up to 2000 ms start every
 * 1000 ms. Each coefficient in a window is summarized by its raw values and by a delta series,
 * which comes from a Savitzky-Golay pass with two points on each side that matches the five delta
 * weights.
 */
package com.quanoto.rpm.studyphoneusagetracker.audio.analysis

import com.quanoto.rpm.studyphoneusagetracker.audio.chunk.AudioChunk
import com.quanoto.rpm.studyphoneusagetracker.audio.ndk.essentia.MfccCoefficients
import com.quanoto.rpm.studyphoneusagetracker.audio.singletons.SavitzkyGolayFilter
import com.quanoto.rpm.studyphoneusagetracker.util.standardDeviation
import java.util.concurrent.TimeUnit

class MfccSegmenter {
    private val savitzkyGolayFilter: SavitzkyGolayFilter = SavitzkyGolayFilter(2, 2)
    private val deltaWeights: FloatArray = floatArrayOf(-0.2f, -0.1f, 0.0f, 0.1f, 0.2f)

    fun segmentMfccs(mfcc: MfccCoefficients, chunk: AudioChunk): List<MfccResult> {
        val result = ArrayList<MfccResult>()
        for (begin in 0 until chunk.duration step 1000) {
            val duration = minOf(2000, chunk.duration - begin)
            // For a 5000 ms chunk the windows are 0–2000, 1000–3000, 2000–4000 and 3000–5000. At
            // 4000 only 1000 ms remain, so the loop stops.
            if (duration <= 1000)
                break

            val end = begin + duration
            val segment = mfcc.coefficientsForWindow(begin, end).withIndex().map {
                val mean = it.value.average().toFloat()
                // minOrNull returns null for an empty series, so each !! throws if a window yields
                // no values. MfccAnalyzer catches and logs that.
                val min = it.value.minOrNull()!!
                val max = it.value.maxOrNull()!!
                val std = it.value.standardDeviation()!!
                val deltaMfcc = savitzkyGolayFilter.filter(it.value, deltaWeights)
                val deltaMean = deltaMfcc.average().toFloat()
                val deltaMin = deltaMfcc.minOrNull()!!
                val deltaMax = deltaMfcc.maxOrNull()!!
                val deltaStd = deltaMfcc.standardDeviation()!!
                // Bounds are truncated to whole seconds, so a final 1000–2500 ms window is
                // reported as seconds 1 to 2.
                MfccResult(
                    chunk.segmentId,
                    TimeUnit.MILLISECONDS.toSeconds(begin).toInt(),
                    TimeUnit.MILLISECONDS.toSeconds(end).toInt(),
                    it.index,
                    mean,
                    min,
                    max,
                    std,
                    deltaMean,
                    deltaMin,
                    deltaMax,
                    deltaStd
                )
            }
            result.addAll(segment)
        }

        return result
    }

    companion object
}
