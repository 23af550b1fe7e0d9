/*
 * Fetches the endpoints version and the endpoint list through a Retrofit client built on first use
 * from CloudSettings.endpointsUrl. Each call runs synchronously on subscription; a non-2xx answer
 * or an empty body fails the stream.
 */
package com.fenletor.android.mezzo.mvp.model.endpoints.api

import com.fenletor.android.mezzo.api.model.EndpointResponse
import com.fenletor.android.mezzo.api.model.EndpointVersionResponse
import com.fenletor.android.mezzo.api.requester.client.RestClientForEndpoints
import com.fenletor.android.mezzo.configuration.CloudSettings
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers

/**
 * Reads the endpoints server named by [CloudSettings.endpointsUrl], with its basic credentials.
 */
class EndpointsApi : IEndpointsApi {

    /**
     * Built once, so a later change to endpointsUrl does not reach this instance.
     */
    private val service: EndpointsService by lazy {
        RestClientForEndpoints(CloudSettings.endpointsUrl).createService(EndpointsService::class.java)
    }

    override val endpointsVersionSingle: Single<EndpointVersionResponse>
        get() = Single.fromCallable { execute(service.getVersion()) }

    /**
     * The whole list arrives in one response and is then emitted item by item.
     */
    override val endpointsFromServerFlowable: Flowable<EndpointResponse>
        get() = Single.fromCallable { execute(service.getEndpoints()) }
            .flattenAsFlowable { it }

    private fun <T : Any> execute(call: Call<T>): T {
        val response = call.execute()
        // For example, a 404, or a 200 with no body, both throw with the status code in the
        // message.
        return response.body().takeIf { response.isSuccessful }
            ?: throw IllegalStateException("Endpoints server answered ${response.code()}")
    }

    interface EndpointsService {
        @Headers("User-Agent: Android")
        @GET("endpoints/version")
        fun getVersion(): Call<EndpointVersionResponse>

        @Headers("User-Agent: Android")
        @GET("endpoints")
        fun getEndpoints(): Call<List<EndpointResponse>>
    }
}
