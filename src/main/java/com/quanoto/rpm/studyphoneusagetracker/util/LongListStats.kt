/*
 * Summary statistics over Long lists, with the same null-on-empty rules as the Float versions,
 * plus differences between neighbouring elements. Medians and quartiles come back as Float, and
 * the deviation as Double.
 */
package com.quanoto.rpm.studyphoneusagetracker.util

import kotlin.math.pow
import kotlin.math.sqrt

fun List<Long>.standardDeviation(): Double? {
    if (isEmpty()) return null
    val average = average()
    // Population deviation: the squared differences from the Double mean are summed and divided by
    // size.
    return sqrt(fold(0.0f, { acc, next -> acc + (next - average).pow(2).toFloat() }).toDouble() / size)
}

fun List<Long>.median(): Float? =
        sorted().medianOfSorted()

fun List<Long>.lowerQuartile(): Float? {
    return when {
        isEmpty() -> null
        size == 1 -> first().toFloat()
        else -> sorted().slice(0 until halfCount()).medianOfSorted()
    }
}

fun List<Long>.upperQuartile(): Float? {
    return when {
        isEmpty() -> null
        size == 1 -> first().toFloat()
        else -> sorted().slice(size - halfCount() until size).medianOfSorted()
    }
}

/**
 * Gets the differences between consecutive elements
 *
 * @return A collection of differences
 */
fun List<Long>.deltas(): List<Long> {
    // Returns size minus one values, each being the later element minus the earlier one. For
    // example, [10, 15, 13] gives [5, -2]; empty and single-element lists give an empty list.
    val iterator = iterator()
    return if (!iterator.hasNext()) {
        listOf()
    } else {
        val deltas = mutableListOf<Long>()
        var previous = iterator.next()
        while (iterator.hasNext()) {
            val next = iterator.next()
            deltas.add(next - previous)
            previous = next
        }
        deltas
    }
}

private fun List<Long>.medianOfSorted(): Float? {
    return when {
        isEmpty() -> null
        size == 1 -> first().toFloat()
        size % 2 == 0 -> {
            // For even sizes, the middle pair sits at left and left + 1; their Long sum is divided
            // by 2f, so [3, 4] gives 3.5 rather than 3.
            val left: Int = (size - 2) / 2
            (this[left] + this[left + 1]) / 2f
        }
        else -> {
            this[(size - 1) / 2].toFloat()
        }
    }
}

/**
 * For size 5 this gives 2, so the middle element at index 2 falls in neither quartile half.
 */
private fun List<Long>.halfCount(): Int {
    return if (size % 2 == 0) {
        size / 2
    } else {
        (size - 1) / 2
    }
}
