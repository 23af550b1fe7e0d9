package com.fenletor.android.mezzo.api.exception

import com.fenletor.android.mezzo.api.response.json.ApiError

/**
 * An error of a cloud REST call: the server's message and the HTTP status, or the app's own code
 * (-100 timeout, -200 no connection).
 */
open class MezzoApiError(message: String?, val eventCode: Int = 0) : Exception(message) {

    constructor(error: ApiError) : this(error.message, error.code)
}
