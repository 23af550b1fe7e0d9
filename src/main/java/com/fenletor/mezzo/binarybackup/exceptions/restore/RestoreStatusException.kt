package com.fenletor.mezzo.binarybackup.exceptions.restore

/**
 * This exception is thrown when an error status is reported during the restore process.
 */
class RestoreStatusException(message: String = "") : RestoreModeException(message)
