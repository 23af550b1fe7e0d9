package com.fenletor.android.mezzo.api.requester

import com.fenletor.android.mezzo.api.request.GetDSTRequest
import com.fenletor.android.mezzo.api.response.json.DaylightTimeSavingsJsonResponse

/** The time zone of a place and the dates its daylight saving time starts and ends. */
interface IDaylightTimeSavingsApiRequester {
    fun getDaylightTimeSavings(request: GetDSTRequest): DaylightTimeSavingsJsonResponse
}
