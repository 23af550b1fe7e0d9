/*
 * Final MezzoCoreException subtype that carries only a message, empty by default, and never a
 * cause.
 */
package com.fenletor.mezzo.sharedClient.exceptions

class ConnectException(message: String = "") : MezzoCoreException(message)
