/*
 * Refresh callback for Ktor bearer authentication. It posts the old refresh token to the token
 * endpoint, stores the returned pair through CredentialsStorage, and returns the same pair so the
 * auth plugin can retry with the new access token.
 */
package com.fenletor.mezzocommon.restClient

import com.fenletor.mezzocommon.restClient.credentials.BearerTokenJson
import com.fenletor.mezzocommon.restClient.credentials.Credentials
import com.fenletor.mezzocommon.restClient.credentials.CredentialsStorage
import io.ktor.client.call.body
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.RefreshTokensParams
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

suspend fun refreshBearerTokens(
    params: RefreshTokensParams,
    storage: CredentialsStorage,
    clientId: String,
    clientSecret: String
): BearerTokens? {
    // This fails with IllegalStateException when there are no old tokens or no refresh token, so
    // no refresh request is sent.
    val oldRefreshToken = checkNotNull(params.oldTokens?.refreshToken)

    // OAuth refresh-token grant, sent as query parameters of a POST request. Marked as the refresh
    // request, so a 401 answer fails it instead of starting another refresh inside this one.
    val builder = HttpRequestBuilder().apply {
        with(params) { markAsRefreshTokenRequest() }
        url("oauth/token")
        parameter("refresh_token", oldRefreshToken)
        parameter("client_id", clientId)
        parameter("client_secret", clientSecret)
        parameter("grant_type", "refresh_token")
        method = HttpMethod.Post
    }

    // The request runs on params.client and its body is decoded into BearerTokenJson. If the
    // request or the decoding fails, the exception propagates and nothing is saved.
    val bearerTokenJson: BearerTokenJson =
        HttpStatement(builder, params.client).execute().body()

    // Saving before returning keeps the stored credentials equal to the tokens the plugin will
    // use.
    storage.saveCredentials(
        Credentials(bearerTokenJson.accessToken, bearerTokenJson.refreshToken)
    )

    // The return type is nullable, but this path always returns tokens.
    return BearerTokens(bearerTokenJson.accessToken, bearerTokenJson.refreshToken)
}
