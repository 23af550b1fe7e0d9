package com.fenletor.mezzo.configParams.math

// Index of the highest set bit, e.g. 8 gives 3 and 12 gives 3.
fun log2(value: Long): Int {
    require(value > 0L) { "log2 needs a positive value: $value" }
    return Long.SIZE_BITS - 1 - value.countLeadingZeroBits()
}

fun Int.pow(exponent: Int): Long {
    var result = 1L
    repeat(exponent) { result *= this }
    return result
}
