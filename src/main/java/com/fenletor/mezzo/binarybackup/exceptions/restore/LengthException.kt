package com.fenletor.mezzo.binarybackup.exceptions.restore

/**
 * This exception is thrown when the length value received during the restore process is invalid.
 */
class LengthException(message: String = "") : RestoreModeException(message)
