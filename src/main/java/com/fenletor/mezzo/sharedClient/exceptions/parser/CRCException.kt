/*
 * Final class that extends MezzoCoreException directly, so catching ParseException does not catch
 * it.
 */
package com.fenletor.mezzo.sharedClient.exceptions.parser

import com.fenletor.mezzo.sharedClient.exceptions.MezzoCoreException

class CRCException(message: String = "") : MezzoCoreException(message)
