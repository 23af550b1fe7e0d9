package com.fenletor.mezzo.binarybackup.exceptions.restore

import com.fenletor.mezzo.sharedClient.exceptions.MezzoCoreException

/**
 * This exception is thrown when the reported file size is unexpected.
 */
class UnexpectedFileSizeException(message: String = "") : MezzoCoreException(message)
