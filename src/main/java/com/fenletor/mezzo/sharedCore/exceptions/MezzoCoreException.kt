/*
 * Open base for the core exceptions; the message defaults to empty and the cause to null.
 */
package com.fenletor.mezzo.sharedCore.exceptions

open class MezzoCoreException(message: String = "", cause: Throwable? = null) : Exception(message, cause)
