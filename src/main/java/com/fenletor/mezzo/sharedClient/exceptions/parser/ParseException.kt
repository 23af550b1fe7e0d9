/*
 * Open base for three subtypes; several other parser-package exceptions skip it and extend
 * MezzoCoreException directly.
 */
package com.fenletor.mezzo.sharedClient.exceptions.parser

import com.fenletor.mezzo.sharedClient.exceptions.MezzoCoreException

open class ParseException(message: String = "") : MezzoCoreException(message)
