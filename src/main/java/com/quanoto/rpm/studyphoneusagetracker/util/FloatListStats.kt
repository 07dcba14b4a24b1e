/*
 * Summary statistics over Float lists, each returning null for an empty list. The quartiles take
 * the median of the lower or upper half of the sorted list and leave out the middle element when
 * the size is odd; they all rely on the private median helper, which expects sorted input.
 */
package com.quanoto.rpm.studyphoneusagetracker.util

import kotlin.math.pow
import kotlin.math.sqrt

fun List<Float>.standardDeviation(): Float? {
    if (isEmpty()) return null
    val average = average()
    // Divides by size, giving the population deviation; for example [1, 3] has mean 2, a squared
    // sum of 2, and a result of 1.
    return sqrt(fold(0.0f, { acc, next -> acc + (next - average).pow(2).toFloat() }).toDouble() / size).toFloat()
}

fun List<Float>.median(): Float? =
        sorted().medianOfSorted()

fun List<Float>.lowerQuartile(): Float? {
    return when {
        isEmpty() -> null
        size == 1 -> first()
        else -> sorted().slice(0 until halfCount()).medianOfSorted()
    }
}

fun List<Float>.upperQuartile(): Float? {
    return when {
        isEmpty() -> null
        size == 1 -> first()
        else -> sorted().slice(size - halfCount() until size).medianOfSorted()
    }
}

private fun List<Float>.medianOfSorted(): Float? {
    return when {
        isEmpty() -> null
        size == 1 -> first()
        size % 2 == 0 -> {
            val left: Int = (size - 2) / 2
            (this[left] + this[left + 1]) / 2
        }
        else -> {
            this[(size - 1) / 2]
        }
    }
}

/**
 * For size 5 this gives 2, so the quartiles use indices 0–1 and 3–4 and skip the median at index
 * 2.
 */
private fun List<Float>.halfCount(): Int {
    return if (size % 2 == 0) {
        size / 2
    } else {
        (size - 1) / 2
    }
}
