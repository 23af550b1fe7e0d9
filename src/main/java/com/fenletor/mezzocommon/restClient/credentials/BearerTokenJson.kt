package com.fenletor.mezzocommon.restClient.credentials

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of the oauth/token refresh response. Other keys of that response (token_type, expires_in)
 * are skipped, which needs a Json that ignores unknown keys.
 */
@Serializable
class BearerTokenJson(
    @SerialName("access_token") val accessToken: String,
    @SerialName("refresh_token") val refreshToken: String,
)
