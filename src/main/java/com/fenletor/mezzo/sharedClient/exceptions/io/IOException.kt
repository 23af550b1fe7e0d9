/*
 * Open base of the socket subtree, so catching it covers every exception in this io package; it is
 * not java.io.IOException.
 */
package com.fenletor.mezzo.sharedClient.exceptions.io

import com.fenletor.mezzo.sharedClient.exceptions.MezzoCoreException

open class IOException(message: String = "") : MezzoCoreException(message)
