package com.quanoto.rpm.studyphoneusagetracker.audio.swipe

import com.quanoto.rpm.studyphoneusagetracker.audio.chunk.AudioChunk
import com.quanoto.rpm.studyphoneusagetracker.audio.ndk.swipe.PitchEstimator
import com.quanoto.rpm.studyphoneusagetracker.audio.providers.BuildFlagsProvider
import io.reactivex.subjects.PublishSubject
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Tracks the pitch of a segment with SWIPE', one estimate per 10 ms, in pieces of the default
 * analysis chunk size. Voiced estimates are emitted; unvoiced (NaN) ones are dropped.
 */
class PitchAnalyzer(
    private val results: PublishSubject<PitchAnalysisResult>,
    private val pitchEstimator: PitchEstimator,
    private val buildFlagsProvider: BuildFlagsProvider
) {

    fun process(chunk: AudioChunk) {
        val sampleRate = chunk.config.format.sampleRate
        val pieceSamples = (sampleRate * buildFlagsProvider.defaultAnalysisChunkSizeMs / 1000).toInt()
        for (offset in chunk.data.indices step pieceSamples) {
            val piece = chunk.data.copyOfRange(offset, minOf(offset + pieceSamples, chunk.data.size))
            // SWIPE' works on the peak-normalised signal; silence stays all zero.
            val peak = piece.maxOf { abs(it) }
            val normalized = if (peak > 0f) FloatArray(piece.size) { piece[it] / peak } else piece
            val estimates = pitchEstimator.estimatePitch(normalized, sampleRate, MIN_PITCH, MAX_PITCH,
                STRENGTH, STEP_SECONDS).frameEstimate
            val pieceMs = (offset * 1000L / sampleRate).toInt()
            estimates.forEachIndexed { index, pitch ->
                if (!pitch.isNaN()) {
                    val ms = index * STEP_MS
                    results.onNext(PitchAnalysisResult(chunk.segmentId, pieceMs + ms, pitch,
                        voicingStrength(piece, ms * sampleRate / 1000, sampleRate / pitch)))
                }
            }
        }
    }

    /**
     * Normalised autocorrelation at one pitch period over two periods around the estimate's time;
     * 1 for a perfectly periodic signal.
     */
    private fun voicingStrength(data: FloatArray, center: Int, period: Float): Float {
        val lag = Math.round(period)
        val start = (center - lag).coerceIn(0, maxOf(0, data.size - 3 * lag))
        val end = minOf(data.size - lag, start + 2 * lag)
        var xy = 0.0
        var xx = 0.0
        var yy = 0.0
        for (n in start until end) {
            xy += data[n] * data[n + lag]
            xx += data[n] * data[n]
            yy += data[n + lag] * data[n + lag]
        }
        return if (xx > 0 && yy > 0) (xy / sqrt(xx * yy)).toFloat().coerceIn(0f, 1f) else 0f
    }

    companion object {
        private const val MIN_PITCH = 75f
        private const val MAX_PITCH = 600f
        private const val STRENGTH = 0.3f
        private const val STEP_MS = 10
        private const val STEP_SECONDS = STEP_MS / 1000f
    }
}
