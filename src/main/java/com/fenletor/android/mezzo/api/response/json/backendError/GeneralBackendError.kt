package com.fenletor.android.mezzo.api.response.json.backendError

import com.google.gson.annotations.SerializedName

/**
 * The error bodies the cloud sends. Each has a no-argument constructor, which the parser uses.
 */
sealed class GeneralBackendError

/** `{"error": {"message": "...", "code": 1}}` */
data class ErrorBodyJson(val error: BackendError = BackendError()) : GeneralBackendError()

data class BackendError(val message: String = "", val code: Int = 0)

/** `{"error": "...", "error_reason": "..."}` */
data class ErrorWithReasonJson(
    val error: String = "",
    @SerializedName("error_reason") val errorReason: String = "",
) : GeneralBackendError()

/** The OAuth error: `{"error": "invalid_grant", "error_description": "..."}` */
data class AuthBackendErrorJson(
    val error: String = "",
    @SerializedName("error_description") val errorDescription: String = "",
) : GeneralBackendError() {
    override fun toString(): String = errorDescription
}
