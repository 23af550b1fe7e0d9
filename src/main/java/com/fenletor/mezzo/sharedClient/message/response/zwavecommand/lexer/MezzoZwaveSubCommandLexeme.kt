package com.fenletor.mezzo.sharedClient.message.response.zwavecommand.lexer

import com.fenletor.mezzo.sharedClient.message.response.ByteLexeme

/**
 * A Z-Wave sub-command message split by MezzoZwaveSubCommandLexer: the sub-command byte and the
 * raw rest.
 */
data class MezzoZwaveSubCommandLexeme(val subCommand: ByteLexeme, val data: String)
