/*
 * Final ParseException subtype; catching ParseException or MezzoCoreException also catches it.
 */
package com.fenletor.mezzo.sharedClient.exceptions.parser

class IllegalCharacterException(message: String = "") : ParseException(message)
