package com.fenletor.mezzo.sharedClient.connection.socket

/**
 * Where the hub listens. BlockingSocket.openSocket connects to ip (a literal or a host name) and
 * port.
 */
data class IpPort(val ip: String, val port: Int)
