/*
 * Final class directly under MezzoCoreException; it is not a ParseException, so handlers must
 * catch it by its own name.
 */
package com.fenletor.mezzo.sharedClient.exceptions.parser

import com.fenletor.mezzo.sharedClient.exceptions.MezzoCoreException

class IncorrectPacketException(message: String = "") : MezzoCoreException(message)
