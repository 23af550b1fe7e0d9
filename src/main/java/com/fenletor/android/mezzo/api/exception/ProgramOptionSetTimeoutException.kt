/*
 * Command failure for a program option set that timed out; the message comes from the caller.
 */
package com.fenletor.android.mezzo.api.exception

class ProgramOptionSetTimeoutException(message: String) : CommandFailedException(message)
