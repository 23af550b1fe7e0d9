package com.fenletor.mezzocommon.restClient.credentials

/**
 * The OAuth token pair the Sphere client authenticates with.
 */
data class Credentials(
    val accessToken: String,
    val refreshToken: String,
)
