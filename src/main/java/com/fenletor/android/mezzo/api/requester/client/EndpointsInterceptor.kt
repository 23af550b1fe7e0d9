/*
 * Adds a fixed HTTP Basic Authorization header to every request that passes through this
 * interceptor.
 */
package com.fenletor.android.mezzo.api.requester.client

import com.fenletor.android.mezzo.utils.ILoggable

import java.io.IOException

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

class EndpointsInterceptor: Interceptor, ILoggable {

    companion object{
        private const val PASSWORD = "ENDPOINTS_PASSWORD_PLACEHOLDER"
        private const val USERNAME = "root"
    }

    /**
     * The header value is encoded once per interceptor instance and reused for each request.
     */
    private val credentials = Credentials.basic(USERNAME, PASSWORD)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // header() replaces any Authorization header the request already had.
        val authenticatedRequest = request
                .newBuilder()
                .header("Authorization", credentials)
                .build()

        return chain.proceed(authenticatedRequest)

    }

}
