package com.fenletor.mezzo.sharedClient.message.response

/**
 * One byte read by Lexer.getByte from two hex digits, as an unsigned value 0..255.
 */
data class ByteLexeme(val value: Int)
