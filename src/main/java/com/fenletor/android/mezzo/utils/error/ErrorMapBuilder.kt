/*
 * Collects integer error codes paired with ErrorMessage values through chained add calls and wraps
 * them in an ErrorMap on build. A later add for the same code replaces the earlier message.
 */
package com.fenletor.android.mezzo.utils.error

class ErrorMapBuilder {
    private var errorMap: MutableMap<Int, ErrorMessage> = mutableMapOf()

    fun add(error: Int, errorMsg: ErrorMessage): ErrorMapBuilder {
        errorMap[error] = errorMsg
        return this
    }

    fun build(): IErrorMap {
        return ErrorMap(errorMap)
    }

    companion object {
        /**
         * creates a builder filled with the given error/message pairs
         */
        fun createFrom(vararg errors: Pair<Int, ErrorMessage>): ErrorMapBuilder {
            val builder = ErrorMapBuilder()
            errors.forEach { error ->
                builder.add(error.first, error.second)
            }
            return builder
        }
    }
}
