package com.quanoto.rpm.studyphoneusagetracker.audio.chunk

/**
 * Window index of count cut from a chunk; beginMs and endMs are offsets in the parent chunk.
 */
data class ActiveChunk(
    val chunk: AudioChunk,
    val beginMs: Long,
    val endMs: Long,
    val index: Int,
    val count: Int
)
