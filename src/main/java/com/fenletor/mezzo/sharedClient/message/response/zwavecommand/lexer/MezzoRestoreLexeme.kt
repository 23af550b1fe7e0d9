package com.fenletor.mezzo.sharedClient.message.response.zwavecommand.lexer

import com.fenletor.mezzo.sharedClient.message.response.ByteLexeme

/**
 * A restore message split by MezzoRestoreLexer: the sub-command byte and the raw rest.
 */
data class MezzoRestoreLexeme(val subCommand: ByteLexeme, val data: String)
