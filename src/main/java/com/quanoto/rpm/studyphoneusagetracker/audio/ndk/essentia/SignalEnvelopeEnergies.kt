package com.quanoto.rpm.studyphoneusagetracker.audio.ndk.essentia

import com.quanoto.rpm.studyphoneusagetracker.audio.noise.Decibels
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter

/**
 * For this specific algorithm, the size of each of the frameBandEnergies arrays must be 128.
 * @param frameBandEnergies the band energies of the signal, one array per frame.
 * @param frameSizeMillis the "width" of possibly overlapping frames, in milliseconds.
 * @param frameStepMillis the amount of milliseconds to "hop" to get to the next frame.
 */
data class SignalEnvelopeEnergies(val frameBandEnergies : Array<FloatArray>, val frameSizeMillis : Int, val frameStepMillis : Int) {

  companion object {
    // the size of each FloatArray in the frameBandEnergies array.
    const val melBands = 128
  }

  init {
    val sizeSet = frameBandEnergies.map { it.size }.toSet()
    require(sizeSet.size == 1 && sizeSet.first() == melBands) {"frameBandEnergies arrays must have a length of $melBands"}
  }

  /**
   * Data-class equality compares arrays by reference, so content is compared here.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as SignalEnvelopeEnergies

    if (!frameBandEnergies.contentDeepEquals(other.frameBandEnergies)) return false
    if (frameSizeMillis != other.frameSizeMillis) return false
    return frameStepMillis == other.frameStepMillis
  }

  override fun hashCode(): Int {
    // This must stay consistent with equals, hashing array contents rather than identity.
    var result = frameBandEnergies.contentDeepHashCode()
    result = 31 * result + frameSizeMillis
    result = 31 * result + frameStepMillis
    return result
  }

  /**
   * Outputs this data as comma-separated values to the given file, replacing any existing file.
   */
  internal fun outputToFile(file : File) {
    // Any old file is removed before writing.
    file.delete()

    val writer = PrintWriter(BufferedWriter(OutputStreamWriter(
      FileOutputStream(file),
      Charsets.UTF_8
    ), 8 * 1024))

    // use closes the writer even if writing throws.
    writer.use { out ->
      out.print("frame, ")
      out.print("ms start, ")
      // The header has two columns per band; the band count comes from row 0, which init fixes at
      // 128.
      for (i in 0..(frameBandEnergies[0].size-1)) {
        out.print("band $i raw, ")
        out.print("band $i dBov, ")
      }
      out.println()
      for ((i,x) in frameBandEnergies.withIndex()) {
        out.print("$i, ")
        // start time of the frame in milliseconds
        out.print("${(i * frameStepMillis) - frameSizeMillis / 2}, ")
        x.forEach { bandEnergy ->
          out.print("$bandEnergy, ")
          out.print(Decibels.powerToDb(bandEnergy))
          out.print(", ")
        }
        // Each row, like the header, ends with a trailing ", " before the newline.
        out.println()
      }
    }
  }
}
