/*
 * Logs each OkHttp call's method, encoded path, status code and elapsed milliseconds, then returns
 * the response unchanged; if proceed throws, nothing is logged.
 */
package com.fenletor.android.mezzo.api.requester.client

import com.fenletor.android.mezzo.utils.ILoggable
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each cloud call with its status and time.
 */
class SphereInterceptor : Interceptor, ILoggable {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.currentTimeMillis()
        val response = chain.proceed(request)
        // encodedPath leaves out the query string, so query parameters never reach the log.
        log("${request.method} ${request.url.encodedPath} -> ${response.code} (${System.currentTimeMillis() - start} ms)")
        return response
    }
}
