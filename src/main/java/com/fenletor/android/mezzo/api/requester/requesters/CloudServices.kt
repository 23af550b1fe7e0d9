package com.fenletor.android.mezzo.api.requester.requesters

import com.fenletor.android.mezzo.api.requester.client.RestClient
import com.fenletor.android.mezzo.api.requester.client.RestClientWithAuth

/**
 * The Retrofit service of a requester, built again when the cloud URL changes (the endpoints are
 * loaded after start-up).
 */
internal class CloudServices<S>(private val cls: Class<S>, private val withAuth: Boolean = true) {
    private var url: String? = null
    private var service: S? = null

    @Synchronized
    fun get(cloudUrl: String): S {
        service?.takeIf { url == cloudUrl }?.let { return it }
        val client = if (withAuth) RestClientWithAuth(cloudUrl) else RestClient(cloudUrl)
        return client.createService(cls).also {
            url = cloudUrl
            service = it
        }
    }
}
