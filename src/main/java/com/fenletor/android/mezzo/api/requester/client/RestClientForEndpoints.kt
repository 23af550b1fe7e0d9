/*
 * A rest client that uses EndpointsInterceptor's Basic credentials in place of the interceptor
 * Koin supplies.
 */
package com.fenletor.android.mezzo.api.requester.client

/**
 * [RestClient] with [EndpointsInterceptor]
 */
class RestClientForEndpoints(baseUrl: String, timeout: Long = 10): RestClient(baseUrl, timeout) {

    override fun createInterseptor(): EndpointsInterceptor = EndpointsInterceptor()

}
