package com.fenletor.mezzo.binarybackup.exceptions.restore

/**
 * Thrown when a write operation to the NVM (Non-Volatile Memory) fails during the restore process.
 */
class WriteNVMException(message: String = "") : RestoreModeException(message)
