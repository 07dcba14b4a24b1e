/*
 * Maps an audio chunk to a file, or to null when there is none.
 */
package com.quanoto.rpm.studyphoneusagetracker.audio.export

import com.quanoto.rpm.studyphoneusagetracker.audio.chunk.AudioChunk
import java.io.File

interface ChunkFileMapper {
  fun toFile(chunk : AudioChunk) : File?
}
