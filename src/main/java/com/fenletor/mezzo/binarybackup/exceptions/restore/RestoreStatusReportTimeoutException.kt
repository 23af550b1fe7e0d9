package com.fenletor.mezzo.binarybackup.exceptions.restore

/**
 * This exception is thrown when no status report is received in time during the restore process.
 */
class RestoreStatusReportTimeoutException(message: String = "") : RestoreModeException(message)
