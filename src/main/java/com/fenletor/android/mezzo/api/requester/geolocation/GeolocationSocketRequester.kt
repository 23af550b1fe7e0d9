/*
 * Reads and sets the hub's clock and location over the clock endpoint. Each public method runs its
 * body through makeEndpointRequest with an error message for throwError and a user-activity tag.
 * The setters answer with an empty BaseNotEventResponse once the endpoint call returns.
 */
package com.fenletor.android.mezzo.api.requester.geolocation

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.request.SetDateTimeRequest
import com.fenletor.android.mezzo.api.request.SetGeolocationRequest
import com.fenletor.android.mezzo.api.requester.base.BaseRequester
import com.fenletor.android.mezzo.api.response.BaseResponse
import com.fenletor.android.mezzo.api.response.DateTimeResponse
import com.fenletor.android.mezzo.api.response.base.BaseNotEventResponse
import com.fenletor.mezzo_core.endpoint.Endpoint
import com.fenletor.mezzo_core.endpoint.factory.EndpointsFactory
import java.util.Date

class GeolocationSocketRequester : BaseRequester(), IGeolocationSocketRequester {

    private val endpoint = EndpointsFactory.getInstance().clockEndpoint

    override fun getEndpoint(): Endpoint = endpoint

    override val dateTime: DateTimeResponse get() = loadHubTime()

    /**
     * Builds a Date from the hub's epoch milliseconds and keeps its hour offset beside it.
     */
    override fun loadHubTime(): DateTimeResponse = makeEndpointRequest(
        body = { endpoint.dateTime.let { DateTimeResponse(Date(it.epochMillis), it.offsetHours) } },
        errorHandler = { throwError(it, "Failed to get the hub's time") },
        activity = UserActivityType.MEZZO_GET_DATE_TIME
    )

    override fun setDateTime(request: SetDateTimeRequest): BaseResponse = makeEndpointRequest(
        body = {
            endpoint.setDateTime(request.dateTime.time, request.offset)
            BaseNotEventResponse()
        },
        errorHandler = { throwError(it, "Failed to set the hub's time") },
        activity = UserActivityType.MEZZO_SET_DATE_TIME
    )

    override fun setGeolocation(request: SetGeolocationRequest): BaseResponse {
        // Destructures timeLocation by position, so the order of its components decides which
        // value lands in each name.
        val (timeZone, summerTime, winterTime, currentTime, gmt) = request.timeLocation
        // A missing summer or winter time is sent as NONE (-1) and a missing gmt as 0; for
        // example, no summer time gives -1 for that argument.
        return makeEndpointRequest(
            body = {
                endpoint.setGeolocation(
                    request.lat, request.lng, timeZone,
                    summerTime?.time ?: NONE, winterTime?.time ?: NONE, currentTime.time, gmt ?: 0
                )
                BaseNotEventResponse()
            },
            errorHandler = { throwError(it, "Failed to set the hub's location") },
            activity = UserActivityType.MEZZO_SET_GEOLOCATION
        )
    }

    private companion object {
        const val NONE = -1L
    }
}
