package com.fenletor.mezzo.binarybackup.exceptions.restore

/**
 * This exception is thrown when the restore process is stopped by the application.
 */
class StoppedByAppException(message: String = "") : RestoreModeException(message)
