package com.fenletor.android.mezzo.api.exception

/**
 * A hub command that failed; errorCode is the hub's code (0 when there is none).
 */
open class CommandFailedException @JvmOverloads constructor(message: String?, @JvmField val errorCode: Int = 0) : RuntimeException(message)
