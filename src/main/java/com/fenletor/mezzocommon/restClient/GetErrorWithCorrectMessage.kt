package com.fenletor.mezzocommon.restClient

import io.ktor.http.HttpStatusCode

/**
 * The error for a client error other than 400: the status description (e.g. "Not Found") replaces
 * Ktor's long request dump as message; an unknown status keeps [message]. [cause] is kept.
 */
fun getErrorWithCorrectMessage(
    statusCode: Int,
    message: String?,
    cause: Throwable,
): Exception {
    val status = HttpStatusCode.allStatusCodes.firstOrNull { it.value == statusCode }
    return Exception(status?.description ?: message, cause)
}
