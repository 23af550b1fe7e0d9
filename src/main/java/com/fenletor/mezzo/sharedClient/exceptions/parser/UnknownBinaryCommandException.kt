/*
 * Final direct MezzoCoreException subtype; handlers that catch ParseException do not catch it.
 */
package com.fenletor.mezzo.sharedClient.exceptions.parser

import com.fenletor.mezzo.sharedClient.exceptions.MezzoCoreException

class UnknownBinaryCommandException(message: String = "") : MezzoCoreException(message)
