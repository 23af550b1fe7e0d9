package com.fenletor.android.mezzo.utils.error

/** The message of each known error code. */
interface IErrorMap {
    /** The text of [errorCode]'s message, or of [default] for an unknown code. */
    fun get(errorCode: Int, default: ErrorMessage): String
}

class ErrorMap(private val errors: Map<Int, ErrorMessage>) : IErrorMap {
    override fun get(errorCode: Int, default: ErrorMessage): String = (errors[errorCode] ?: default).getText()
}
