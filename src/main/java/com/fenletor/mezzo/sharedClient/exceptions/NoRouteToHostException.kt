/*
 * Final direct MezzoCoreException subtype, unrelated to any JDK class with the same simple name.
 */
package com.fenletor.mezzo.sharedClient.exceptions

class NoRouteToHostException(message: String = "") : MezzoCoreException(message)
