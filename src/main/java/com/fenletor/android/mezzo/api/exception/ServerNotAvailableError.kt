/*
 * API error for an unavailable server, with a fixed message and status code.
 */
package com.fenletor.android.mezzo.api.exception

class ServerNotAvailableError : MezzoApiError(
        "Server is not available. Please try again later",
        ERROR_CODE) {

        companion object {
                /**
                 * Matches HTTP 503 Service Unavailable.
                 */
                const val ERROR_CODE = 503;
        }

}
