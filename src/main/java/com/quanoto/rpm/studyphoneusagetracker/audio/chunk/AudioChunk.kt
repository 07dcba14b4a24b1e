package com.quanoto.rpm.studyphoneusagetracker.audio.chunk

/**
 * Mono samples in [-1, 1] of one segment (or a window of it). startTime is wall-clock ms,
 * duration is in ms.
 */
class AudioChunk(
    val segmentId: Int,
    val data: FloatArray,
    val startTime: Long,
    val duration: Long,
    val config: AudioConfig
) {
    /**
     * The same chunk with other samples, e.g. after filtering.
     */
    constructor(chunk: AudioChunk, data: FloatArray) :
            this(chunk.segmentId, data, chunk.startTime, chunk.duration, chunk.config)
}
