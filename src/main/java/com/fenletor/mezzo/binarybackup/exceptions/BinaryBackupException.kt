package com.fenletor.mezzo.binarybackup.exceptions

import com.fenletor.mezzo.sharedClient.exceptions.MezzoCoreException

/**
 * Base class for all binary backup errors.
 */
open class BinaryBackupException(message: String = "", cause: Throwable? = null) :
    MezzoCoreException(message, cause)
