package com.fenletor.android.mezzo.api.requester.geolocation

import com.fenletor.android.mezzo.api.request.SetDateTimeRequest
import com.fenletor.android.mezzo.api.request.SetGeolocationRequest
import com.fenletor.android.mezzo.api.response.BaseResponse
import com.fenletor.android.mezzo.api.response.DateTimeResponse

/** The hub's clock and location. */
interface IGeolocationSocketRequester {
    /** The hub's clock, read from the hub on each get. */
    val dateTime: DateTimeResponse

    fun loadHubTime(): DateTimeResponse

    fun setDateTime(request: SetDateTimeRequest): BaseResponse

    fun setGeolocation(request: SetGeolocationRequest): BaseResponse
}
