/*
 * Open SocketException subtype that ConnectionRefusedException extends, so catching it also
 * catches refusals.
 */
package com.fenletor.mezzo.sharedClient.exceptions.io

open class SocketConnectionException(message: String = "") : SocketException(message)
