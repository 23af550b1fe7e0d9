package com.fenletor.mezzo.binarybackup.exceptions.restore

import com.fenletor.mezzo.sharedClient.exceptions.MezzoCoreException

/**
 * Base class for exceptions that could occur during the restore process.
 */
open class RestoreModeException(
    message: String = "",
) : MezzoCoreException(message)
