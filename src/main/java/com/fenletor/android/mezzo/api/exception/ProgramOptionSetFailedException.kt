/*
 * Command failure for a program option that could not be set; the message comes from the caller.
 */
package com.fenletor.android.mezzo.api.exception

class ProgramOptionSetFailedException(message: String) : CommandFailedException(message)
