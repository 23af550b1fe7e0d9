/*
 * Final direct MezzoCoreException subtype; constructing it leaves the current thread's interrupt
 * flag untouched.
 */
package com.fenletor.mezzo.sharedClient.exceptions

class ThreadInterruptedException(message: String = "") : MezzoCoreException(message)
