package com.fenletor.mezzo.sharedCore.utils

/**
 * Outcome of an operation: [Success] with its value or [Failure] with what was thrown.
 * A plain sealed class, so callers branch with `is` and exhaustive `when`.
 */
sealed class Result<out T> {

    class Success<out T>(val result: T) : Result<T>()

    class Failure(val exception: Throwable) : Result<Nothing>()

    val isSuccess: Boolean
        get() = this is Success

    val isFailure: Boolean
        get() = this is Failure

    /**
     * The value of a Success; a Failure throws its exception.
     */
    fun get(): T = when (this) {
        is Success -> result
        is Failure -> throw exception
    }

    /**
     * The value of a Success, or null for a Failure.
     */
    fun getOrNull(): T? = when (this) {
        is Success -> result
        is Failure -> null
    }

    /**
     * The exception of a Failure, or null for a Success.
     */
    fun exceptionOrNull(): Throwable? = when (this) {
        is Success -> null
        is Failure -> exception
    }

    /**
     * The exception of a Failure; a Success throws IllegalStateException, so check isFailure
     * first.
     */
    fun exception(): Throwable =
        exceptionOrNull() ?: throw IllegalStateException("Result is a Success and has no exception")
}
