/*
 * Final ParseException subtype that passes its message, empty by default, up the chain.
 */
package com.fenletor.mezzo.sharedClient.exceptions.parser

class UnexpectedMessageEndException(message: String = "") : ParseException(message)
