package com.fenletor.mezzo.binarybackup.exceptions.restore

/**
 * Thrown during the restore process when a CRC checksum mismatch is detected.
 */
class RestoreCRCMismatchException(message: String = "") : RestoreModeException(message)
