/*
 * A rest client whose OkHttpClient uses an Authenticator from Koin, which OkHttp calls when a
 * response is 401.
 */
package com.fenletor.android.mezzo.api.requester.client

import okhttp3.Authenticator

import org.koin.core.component.get

/**
 * [RestClient] with [Authenticator]
 */
class RestClientWithAuth(baseUrl: String, timeout: Long = 10): RestClient(baseUrl, timeout) {

    override fun createAuthenticator(): Authenticator? = get<Authenticator>()
}
