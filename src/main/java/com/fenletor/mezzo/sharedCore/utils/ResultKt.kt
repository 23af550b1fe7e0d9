/*
 * Helpers that run code and wrap either its value or the exception it throws in the project's
 * Result type, plus callbacks that chain over that Result.
 */
package com.fenletor.mezzo.sharedCore.utils

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

fun <R> runAndCatch(block: () -> R): Result<R> = try {
    Result.Success(block())
} catch (e: Throwable) {
    // CancellationException is rethrown so that coroutine cancellation still propagates; any other
    // Throwable, Errors included, becomes a Failure.
    if (e is CancellationException) throw e else Result.Failure(e)
}

suspend fun <T> runWithContextAndCatch(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): Result<T> =
    withContext(context) {
        try {
            Result.Success(block())
        } catch (e: Throwable) {
            if (e is CancellationException) throw e else Result.Failure(e)
        }
    }

inline fun <T> Result<T>.onFailure(action: (Throwable) -> Unit): Result<T> {
    exceptionOrNull()?.let { action(it) }
    return this
}

inline fun <T> Result<T>.onSuccess(action: (T) -> Unit): Result<T> {
    if (this is Result.Success) {
        action(this.result)
    }
    return this
}

inline fun <R, T> Result<T>.fold(onSuccess: (T) -> R, onFailure: (Throwable) -> R): R {
    val exception = exceptionOrNull()
    return if (exception === null) onSuccess(get())
    else onFailure(exception)
}
