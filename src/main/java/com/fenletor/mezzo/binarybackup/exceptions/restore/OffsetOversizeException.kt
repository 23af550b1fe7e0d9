package com.fenletor.mezzo.binarybackup.exceptions.restore

/**
 * This exception is thrown when the offset value received during the restore process is too large.
 */
class OffsetOversizeException(message: String = "") : RestoreModeException(message)
