/*
 * Final ParseException subtype; unlike UnknownBinaryCommandException, ParseException handlers
 * catch it.
 */
package com.fenletor.mezzo.sharedClient.exceptions.parser

class UnknownProgramOptionException(message: String = "") : ParseException(message)
