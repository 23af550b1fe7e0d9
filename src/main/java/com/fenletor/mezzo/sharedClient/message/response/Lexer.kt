package com.fenletor.mezzo.sharedClient.message.response

import com.fenletor.mezzo.sharedClient.exceptions.parser.IllegalCharacterException
import com.fenletor.mezzo.sharedClient.exceptions.parser.UnexpectedMessageEndException

/**
 * Reads a hub message left to right, either one character or one hex byte (two characters) at a
 * time.
 */
class Lexer(private val message: String) {
    private var position = 0

    fun hasNextChar(): Boolean = position < message.length

    /**
     * Throws UnexpectedMessageEndException when the message is used up.
     */
    fun getNextChar(): Char {
        if (!hasNextChar()) {
            throw UnexpectedMessageEndException("Message ended at position $position")
        }
        return message[position++]
    }

    /**
     * Reads two hex digits of either case, high digit first, e.g. "1F" gives 31. Throws
     * IllegalCharacterException for a non-hex digit.
     */
    fun getByte(): ByteLexeme {
        val high = hexDigit(getNextChar())
        val low = hexDigit(getNextChar())
        return ByteLexeme(high * 16 + low)
    }

    private fun hexDigit(char: Char): Int = when (char) {
        in '0'..'9' -> char - '0'
        in 'A'..'F' -> char - 'A' + 10
        in 'a'..'f' -> char - 'a' + 10
        else -> throw IllegalCharacterException("'$char' is not a hex digit at position ${position - 1}")
    }
}
