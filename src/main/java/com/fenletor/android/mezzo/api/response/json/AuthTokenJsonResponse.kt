/*
 * Maps a token JSON body with snake_case keys onto Kotlin properties.
 */
package com.fenletor.android.mezzo.api.response.json

import com.google.gson.annotations.SerializedName

/**
 * Each property names its JSON key through SerializedName, so renaming a property leaves the wire
 * format unchanged.
 */
data class AuthTokenJsonResponse(
        @SerializedName("access_token")
        val accessToken: String,
        @SerializedName("token_type")
        val tokenType: String,
        @SerializedName("expires_in")
        val expiresIn: Int,
        @SerializedName("refresh_token")
        val refreshToken: String,
        @SerializedName("scope")
        val scope: String,
        @SerializedName("created_at")
        val createdAt: Int
): BaseJsonResponse()
