/*
 * Deepest subtype here: MezzoCoreException, then IOException, then SocketException, then
 * SocketConnectionException, then this final class.
 */
package com.fenletor.mezzo.sharedClient.exceptions.io

class ConnectionRefusedException(message: String = "") : SocketConnectionException(message)
