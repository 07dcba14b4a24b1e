package com.quanoto.rpm.studyphoneusagetracker.audio.split

import com.quanoto.rpm.studyphoneusagetracker.audio.chunk.ActiveChunk
import com.quanoto.rpm.studyphoneusagetracker.audio.chunk.AudioChunk
import com.quanoto.rpm.studyphoneusagetracker.audio.chunk.AudioConfig
import io.reactivex.Observable

/**
 * AudioSplitter class
 *
 * Splits AudioChunks into a list of ActiveChunks of given length and overlap. Allows specifying
 * a minimum threshold size for the active chunks.
 */
@Suppress("ProtectedInFinal")
class AudioSplitter {

    /**
     * Split an AudioChunk
     */
    fun split(chunk: AudioChunk, split: Long, step: Long = split, threshold: Long = 0): Observable<List<ActiveChunk>> {
        // The default step equals split, giving back-to-back windows; a smaller step makes them
        // overlap.
        require(threshold <= split) { "threshold is larger than split" }
        require(threshold >= 0) { "threshold is of a negative size" }

        val result = ArrayList<ActiveChunk>()

        // The whole chunk becomes window 0 of 1, and threshold is not applied.
        if (split >= chunk.duration) {
            // no splitting needed, return as single element
            result.add(ActiveChunk(chunk, 0L, chunk.duration, 0, 1))
        } else {
            val data = chunk.data

            // numbers of samples that make up this split
            val numSamples = toSampleCount(chunk.config, split)
            // numbers of samples that stride
            val strideSamples = toSampleCount(chunk.config, step)
            // minimum number of samples
            val minSamples = toSampleCount(chunk.config, threshold)
            // number of active windows
            val numWindows = countSteps(data.size, strideSamples, minSamples)

            var time = chunk.startTime
            var ms = 0L
            var index = 0

            // iterate through data
            var pos = 0

            // Ends only if strideSamples is positive; a step shorter than one sample rounds to
            // zero.
            while (pos < data.size) {
                // handle the special case where there are less than numSamples left
                var advance = numSamples
                var actualMs = split

                // The last window may be short, e.g. 8000 samples left at 16000 Hz gives 500 ms.
                if (pos + numSamples > data.size) {
                    advance = data.size - pos
                    actualMs = (advance * 1000 / chunk.config.format.sampleRate).toLong()
                }

                val offset = pos

                // filter out data less than minSamples
                if (advance >= minSamples) {
                    // Windows under minSamples are skipped but index still advances, so indices
                    // can have gaps.
                    result.add(ActiveChunk(
                        AudioChunk(
                            chunk.segmentId,
                            data.copyOfRange(offset, offset + advance),
                            time,
                            actualMs,
                            chunk.config
                        ),
                        ms,
                        ms + actualMs,
                        index,
                        numWindows
                    ))
                }

                // advance a stride
                pos += strideSamples

                // keep track of time inside the data stream
                time += step
                // Offsets follow the step, not actualMs, so overlapping windows get overlapping
                // ranges.
                ms += step
                index++
            }
        }

        // The whole list is emitted as a single item.
        return Observable.just(result)
    }

    // convert milliseconds to sample count according to a provided AudioConfig
    private fun toSampleCount(config: AudioConfig, ms: Long): Int {
        // Integer division truncates, e.g. 44100 Hz and 10 ms gives 441 samples.
        return (config.format.sampleRate * ms / 1000).toInt()
    }

    // count the number of steps
    private fun countSteps (size: Int, stride: Int, minSamples: Int) : Int {
        var pos = 0
        val maxPos = size - minSamples
        var numWindows = 0
        // Counts stride starts below size and at most size - minSamples, e.g. size 100, stride 30,
        // min 0 gives 4.
        while (pos < size && pos <= maxPos) {
            numWindows += 1
            pos += stride
        }
        return numWindows
    }

}
