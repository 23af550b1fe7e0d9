package com.fenletor.android.mezzo.mvp.model.endpoints.api

import com.fenletor.android.mezzo.api.model.EndpointResponse
import com.fenletor.android.mezzo.api.model.EndpointVersionResponse
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

/**
 * The endpoints server, which tells the app where the cloud's clusters are.
 */
interface IEndpointsApi {
    val endpointsVersionSingle: Single<EndpointVersionResponse>
    val endpointsFromServerFlowable: Flowable<EndpointResponse>
}
