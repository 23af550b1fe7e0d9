/*
 * Final SocketException subtype, so handlers for SocketException or IOException also catch it.
 */
package com.fenletor.mezzo.sharedClient.exceptions.io

class NonBlockingSocketException(message: String = "") : SocketException(message)
