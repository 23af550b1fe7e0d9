/*
 * Final direct MezzoCoreException subtype; a handler catching JDK network exceptions will not
 * match it.
 */
package com.fenletor.mezzo.sharedClient.exceptions

class PortUnreachableException(message: String = "") : MezzoCoreException(message)
