/*
 * Reads the hub's sync counter from the sync-counters endpoint and returns it as text. Failures
 * are turned into an error by throwError, and the call is tagged MEZZO_GET_SYNC_COUNTERS.
 */
package com.fenletor.android.mezzo.api.requester.counters_checks

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.requester.base.BaseRequester
import com.fenletor.android.mezzo.api.response.StringResponse
import com.fenletor.mezzo_core.endpoint.Endpoint
import com.fenletor.mezzo_core.endpoint.factory.EndpointsFactory

class SyncCountersSocketRequester : BaseRequester(), ISyncCountersSocketRequester {

    /**
     * Taken once from the EndpointsFactory singleton when the requester is built.
     */
    private val endpoint = EndpointsFactory.getInstance().syncCountersEndpoint

    override fun getEndpoint(): Endpoint = endpoint

    override fun getCounterValue(): String = makeEndpointRequest(
        body = { StringResponse(endpoint.counter, -1) },
        errorHandler = { throwError(it, "Failed to get the hub's sync counter") },
        activity = UserActivityType.MEZZO_GET_SYNC_COUNTERS
    ).text
}
