package com.fenletor.mezzo.sharedClient.message.response.zwavecommand.lexer

import com.fenletor.mezzo.sharedClient.message.response.ByteLexeme

/**
 * A Z-Wave command response split by ZWaveCommandResponseLexer: the command byte and the raw rest.
 */
data class ZWaveCommandResponseLexeme(val command: ByteLexeme, val data: String)
