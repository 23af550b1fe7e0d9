package com.fenletor.mezzo.sharedClient.d8d16utils

private const val HEX_DIGITS = "0123456789ABCDEF"

/**
 * Two upper-case hex digits of the unsigned byte, e.g. -1 gives "FF" and 10 gives "0A".
 */
fun Byte.toHex(): String {
    val value = toInt() and 0xFF
    return "${HEX_DIGITS[value shr 4]}${HEX_DIGITS[value and 0x0F]}"
}

/**
 * One byte per character (ISO-8859-1), so the length byte, which counts characters, matches the
 * bytes sent. Characters it can't encode become '?'.
 */
fun String.toByteArray(): ByteArray = toByteArray(Charsets.ISO_8859_1)

/**
 * Packet checksum: the sum of the bytes from index from up to, but not including, to, modulo 256.
 */
fun ByteArray.checksum(from: Int, to: Int): Byte {
    var sum = 0
    for (i in from until to) {
        sum += this[i].toInt() and 0xFF
    }
    return sum.toByte()
}
