/*
 * Chunk-to-file mapping that ignores the chunk and always returns null.
 */
package com.quanoto.rpm.studyphoneusagetracker.audio.export

import com.quanoto.rpm.studyphoneusagetracker.audio.chunk.AudioChunk
import java.io.File

class NullChunkFileMapper : ChunkFileMapper {
  override fun toFile(audioChunk: AudioChunk): File? {
    return null
  }
}
