package com.fenletor.android.mezzo.api.response.json

/**
 * Base of the cloud's JSON bodies; an empty reply is read as one of these.
 */
open class BaseJsonResponse {
    /** Whether the reply reports success; replies that carry a status override this. */
    open fun isSuccess(): Boolean = true
}
