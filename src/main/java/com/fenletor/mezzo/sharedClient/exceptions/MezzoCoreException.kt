/*
 * Open root of every exception declared here; only this constructor accepts a cause, and no
 * subclass passes one.
 */
package com.fenletor.mezzo.sharedClient.exceptions

open class MezzoCoreException(message: String = "", cause: Throwable? = null) : Exception(message, cause)
