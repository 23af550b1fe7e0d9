/*
 * Open IOException subtype and the parent of SocketConnectionException and
 * NonBlockingSocketException.
 */
package com.fenletor.mezzo.sharedClient.exceptions.io

open class SocketException(message: String = "") : IOException(message)
