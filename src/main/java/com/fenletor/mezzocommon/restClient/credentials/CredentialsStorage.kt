package com.fenletor.mezzocommon.restClient.credentials

/**
 * Where the app keeps the Sphere tokens; the HTTP client reads them before requests and saves
 * them after every refresh.
 */
interface CredentialsStorage {
    suspend fun getCredentials(): Credentials

    suspend fun saveCredentials(credential: Credentials)
}
