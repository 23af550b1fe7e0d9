/*
 * Splits a response message into its leading command byte and the rest of the text, and returns
 * both as one ZWaveCommandResponseLexeme.
 */
package com.fenletor.mezzo.sharedClient.message.response.zwavecommand.lexer

import com.fenletor.mezzo.sharedClient.message.response.ByteLexeme
import com.fenletor.mezzo.sharedClient.message.response.Lexer

class ZWaveCommandResponseLexer(message: String) {
    private val lexer = Lexer(message)

    fun getZWaveCommand() = ZWaveCommandResponseLexeme(getCommand(), getData())

    /**
     * get command to develop specific logic for each
     */
    private fun getCommand(): ByteLexeme = lexer.getByte()


    /**
     * data for specific command
     */
    private fun getData(): String {
        val data =  StringBuilder()
        // Reads every remaining character, so the data is empty when the message holds nothing
        // past the command byte.
        while (lexer.hasNextChar()) {
            data.append(lexer.getNextChar())
        }
        return data.toString()
    }
}
