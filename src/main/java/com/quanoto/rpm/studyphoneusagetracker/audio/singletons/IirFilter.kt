/*
 * Filters a chunk's samples with FilterCoefficients, first forward and then backward over the
 * forward output, and returns a chunk that wraps the result. filterSample keeps recent inputs in a
 * circular history and weights them newest first. reset must run before each pass so that no
 * history carries over between passes or chunks.
 */
package com.quanoto.rpm.studyphoneusagetracker.audio.singletons

import com.quanoto.rpm.studyphoneusagetracker.audio.chunk.AudioChunk

class IirFilter {
    private val coefficients: DoubleArray = FilterCoefficients.coefficients
    private val coefficientCount: Int = coefficients.size
    private var bufferIndex: Int = 0
    private val history: DoubleArray = DoubleArray(coefficientCount)

    fun filterChunk(chunk: AudioChunk): AudioChunk {
        val result = chunk.data
        val samples = result.map { it.toDouble() }.toDoubleArray()

        reset()
        for (i in 0 until samples.size) {
            samples[i] = filterSample(samples[i])
        }

        // The backward pass writes straight into the chunk's sample array
        reset()
        for (i in samples.size - 1 downTo 0) {
            result[i] = filterSample(samples[i]).toFloat()
        }

        return AudioChunk(chunk, result)
    }

    fun filterSample(input: Double): Double {
        var i = bufferIndex
        var output = 0.0
        history[bufferIndex] = input

        (0 until coefficientCount).forEach {
            var tempI = i - 1
            output += coefficients[it] * history[i]
            if (tempI < 0)
                tempI = coefficientCount - 1
            i = tempI
        }

        bufferIndex++
        if (bufferIndex >= coefficientCount) {
            bufferIndex = 0
        }

        return output
    }

    fun reset() {
        bufferIndex = 0
        history.fill(0.0)
    }
}
