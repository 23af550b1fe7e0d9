package com.fenletor.mezzocommon.restClient

import com.fenletor.mezzocommon.restClient.credentials.CredentialsStorage
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * HTTP client for the Sphere cloud.
 *
 * Requests without a host go to [baseUrl], e.g. "https://host/"; it, [clientId] and [clientSecret]
 * are read on each use, so a changed configuration applies without a new client. Every request
 * carries the bearer token from [storage]; a 401 refreshes it through refreshBearerTokens, which
 * saves the new pair, and retries once. Any status of 300 or more throws, mapped by
 * handleRequestError (a 400 becomes SphereApiError).
 */
fun createSphereHttpClient(
    storage: CredentialsStorage,
    clientId: () -> String,
    clientSecret: () -> String,
    baseUrl: () -> String,
): HttpClient = HttpClient(OkHttp) {
    expectSuccess = true

    install(ContentNegotiation) {
        // Responses carry keys the JSON classes do not declare.
        json(Json { ignoreUnknownKeys = true })
    }

    install(Auth) {
        bearer {
            loadTokens {
                val credentials = storage.getCredentials()
                BearerTokens(credentials.accessToken, credentials.refreshToken)
            }
            refreshTokens {
                refreshBearerTokens(this, storage, clientId(), clientSecret())
            }
        }
    }

    HttpResponseValidator {
        handleResponseExceptionWithRequest { cause, request ->
            handleRequestError(cause, request)
        }
    }

    defaultRequest {
        url(baseUrl())
    }
}
