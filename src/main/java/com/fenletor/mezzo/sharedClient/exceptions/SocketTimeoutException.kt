/*
 * Final direct MezzoCoreException subtype; despite its name, it extends no JDK IOException.
 */
package com.fenletor.mezzo.sharedClient.exceptions

class SocketTimeoutException(message: String = "") : MezzoCoreException(message)
