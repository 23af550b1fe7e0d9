/*
 * Extends MezzoCoreException directly despite its parser package, so ParseException handlers miss
 * it.
 */
package com.fenletor.mezzo.sharedClient.exceptions.parser

import com.fenletor.mezzo.sharedClient.exceptions.MezzoCoreException

class IllegalUserAddressException(message: String = "") : MezzoCoreException(message)
