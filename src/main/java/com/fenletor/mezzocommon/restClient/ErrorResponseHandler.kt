/*
 * Turns a failed HTTP call into a thrown exception. Network I/O failures become a generic
 * connectivity message, 400 responses are decoded into a SphereApiError carrying the server's code
 * and message, and other client errors go through getErrorWithCorrectMessage. Any other cause
 * returns without throwing.
 */
package com.fenletor.mezzocommon.restClient

import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.HttpRequest
import io.ktor.http.HttpStatusCode
import java.io.IOException

suspend fun handleRequestError(
    cause: Throwable,
    request: HttpRequest
): Unit {
    if (cause is IOException) {
        throw Exception("Please check your internet connection")
    } else if (cause is ClientRequestException) {
        val response = cause.response
        if (response.status == HttpStatusCode.BadRequest) {
            // The 400 body is read as SphereApiErrorResponse, and the nested error object's fields
            // build the thrown error.
            val errorResponse = response.body<SphereApiErrorResponse>()
            with(errorResponse.error) {
                throw SphereApiError(code, message)
            }
        } else {
            // status.value is the numeric code, for example 404, and the original exception is
            // passed along as the cause.
            throw getErrorWithCorrectMessage(
                response.status.value,
                cause.message,
                cause
            )
        }
    }
}
