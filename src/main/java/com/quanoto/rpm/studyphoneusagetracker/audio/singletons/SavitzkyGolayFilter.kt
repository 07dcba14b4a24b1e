/*
 * Convolves a series with a caller-supplied window of numberLeft + numberRight + 1 weights, after
 * padding both ends with zeros or optional edge values. A positive bias computes that many outputs
 * at each end from shortened windows. With the default bias of 0, every output uses the full
 * window.
 */
package com.quanoto.rpm.studyphoneusagetracker.audio.singletons

class SavitzkyGolayFilter(private val numberLeft: Int, private val numberRight: Int) {

    init {
        require(numberLeft >= 0 && numberRight >= 0) { "Bad arguments" }
    }

    fun filter(data: List<Float>, coeffs: FloatArray, leftCoefficients: FloatArray? = null, rightCoefficients: FloatArray? = null, bias: Int = 0): List<Float> {

        // Initialization
        require(!(bias < 0 || bias > numberRight || bias > numberLeft)) { "bias < 0 or bias > nr or bias > nl" }
        val ll = leftCoefficients ?: FloatArray(numberLeft)
        val lr = rightCoefficients ?: FloatArray(numberLeft)
        val len = data.size
        if (len == 0) return data
        // This is the padded copy. For numberLeft = numberRight = 2 and four data points it has
        // eight slots, with the data at 2 to 5.
        val dummy = FloatArray(len + numberLeft + numberRight)

        // Initialize dummy array to calculate the first points

        // Left.
        if (numberLeft - ll.size >= 0) {
            for (i in ll.indices)
                dummy[numberLeft - ll.size + i] = ll[i]
        } else {
            for (i in 0 until numberLeft)
                dummy[i] = ll[i - (numberLeft - ll.size)]
        }

        // Input data.
        for (i in 0 until len)
            dummy[numberLeft + i] = data[i]

        // Right.
        if (numberRight - lr.size >= 0) {
            for (i in lr.indices)
                dummy[len + numberLeft + i] = lr[i]
        } else {
            for (i in 0 until numberRight)
                dummy[len + numberLeft + i] = lr[i]
        }

        // Initialize data array to return.
        val returnData = ArrayList<Float>(len)

        // Fills in len zeros so that the passes below can assign outputs by index.
        run {
            for (i in len.downTo(0 + 1))
                returnData.add(0.0f)
        }

        // Smoothing left side
        for (i in bias downTo 1) {
            var sum = 0.0f
            for (k in -numberLeft + i..numberRight)
                sum += dummy[numberLeft + bias - i + k] * coeffs[numberLeft - i + k]
            returnData[numberLeft + bias - i - numberLeft] = sum
        }

        run {
            // Output j sums coeffs[numberLeft + k] times padded value j + numberLeft + k. With
            // MfccSegmenter's weights and zero pads, the first delta is 0.1·x1 + 0.2·x2.
            for (i in numberLeft + bias until dummy.size - numberRight - bias) {
                var sum = 0.0f
                for (k in -numberLeft..numberRight)
                    sum += dummy[i + k] * coeffs[numberLeft + k]
                returnData[i - numberLeft] = sum
            }
        }

        // Smoothing right side
        if (1 <= bias)
        // Outer loop
            for (i in 1..bias) {
                // Output index in the dummy array
                val dsti = dummy.size - numberRight - bias + (i - 1)
                var sum = 0.0f

                // Inner loop
                for (k in -numberLeft..numberRight - i)
                    sum += dummy[dsti + k] * coeffs[numberLeft + k]
                returnData[dsti - numberLeft] = sum
            }
        return returnData
    }

    companion object
}
