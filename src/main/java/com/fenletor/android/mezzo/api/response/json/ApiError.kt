package com.fenletor.android.mezzo.api.response.json

/**
 * The message read from a failed reply's body and its HTTP status.
 */
data class ApiError(val message: String?, val code: Int)
