package com.quanoto.rpm.studyphoneusagetracker.util

import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Population deviation, dividing by size; null when empty. [1, 3]: mean 2, sqrt((1 + 1) / 2) = 1.
 */
fun FloatArray.standardDeviation(): Float? {
    if (isEmpty()) return null
    val average = average()
    return sqrt(fold(0.0F,
        { accumulator, next -> accumulator + (next - average).pow(2).toFloat() }).toDouble()
            / size).toFloat()
}

/**
 * Converts floats in [-1,1] to shorts in [-32767, 32767]
 *
 * @return The short values in the range of [-32767, 32767]
 */
fun FloatArray.toShortArray(): ShortArray =
        ShortArray(size) { index: Int ->
            (this[index] * Short.MAX_VALUE).toInt().toShort()
        }
