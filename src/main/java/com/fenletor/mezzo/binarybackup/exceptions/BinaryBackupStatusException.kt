package com.fenletor.mezzo.binarybackup.exceptions

/**
 * This exception is thrown when the binary backup response reports an error status.
 */
class BinaryBackupStatusException(message: String = "") : BinaryBackupException(message)
