/*
 * Splits a message into its leading byte, which is the sub command, and the raw text that remains,
 * and returns both together as one lexeme.
 */
package com.fenletor.mezzo.sharedClient.message.response.zwavecommand.lexer

import com.fenletor.mezzo.sharedClient.message.response.ByteLexeme
import com.fenletor.mezzo.sharedClient.message.response.Lexer

class MezzoZwaveSubCommandLexer(message: String) {
    private val lexer = Lexer(message)

    /**
     * Kotlin evaluates arguments left to right, so the byte is read before getData takes whatever
     * follows it.
     */
    fun getMezzoZwaveSubCommandLexeme() = MezzoZwaveSubCommandLexeme(getSubCommand(), getData())

    /**
     * get sub command to develop specific logic for each
     */
    private fun getSubCommand(): ByteLexeme = lexer.getByte()


    /**
     * data for specific sub command
     */
    private fun getData(): String {
        val data =  StringBuilder()
        while (lexer.hasNextChar()) {
            data.append(lexer.getNextChar())
        }
        return data.toString()
    }
}
