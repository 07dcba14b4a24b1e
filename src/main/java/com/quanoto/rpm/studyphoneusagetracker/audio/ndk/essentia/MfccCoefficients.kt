package com.quanoto.rpm.studyphoneusagetracker.audio.ndk.essentia

class MfccCoefficients(val coefficientsArray : Array<FloatArray>,
                       val frameSizeMillis : Int,
                       val frameStepMillis : Int) {

  init {
    // An empty array also fails, because its size set has zero elements; this guarantees
    // coefficientsArray[0] exists below.
    require(coefficientsArray.map{it.size}.toSet().size == 1) { "coefficients must all be same length" }
  }

  /**
   * returns, for each coefficient, the list of frame values that fall inside the bounds of the
   * given window.
   * @throws IllegalArgumentException when it takes non-sensical window parameters. (negative
   * start, zero-length or reversed windows, or windows that don't line up with existing data)
   */
  fun coefficientsForWindow(windowStartMillis : Long, windowEndMillis : Long): List<List<Float>> {
    require(windowStartMillis < windowEndMillis) { "start of window must be before the end of the window" }
    require(windowStartMillis >= 0) { "start of window must be 0 or larger" }

    // For example, with a 10 ms step, window 25..60 starts at index 2, spans 35/10 = 3 frames, and
    // returns frames 2..4.
    val frameStartIndex = (windowStartMillis.toFloat() / frameStepMillis).toInt() // carefully round down
    val lengthOfWindowIndices = ((windowEndMillis - windowStartMillis).toFloat() / frameStepMillis).toInt()
    require(frameStartIndex < coefficientsArray[0].size) { "window start is after the end of the segment" }

    val frameStopIndex = frameStartIndex + lengthOfWindowIndices
    require(frameStopIndex <= coefficientsArray[0].size) { "window end is after the end of the segment" }

    return coefficientsArray.map{it.slice(frameStartIndex until frameStopIndex)}.toList()
  }
}
