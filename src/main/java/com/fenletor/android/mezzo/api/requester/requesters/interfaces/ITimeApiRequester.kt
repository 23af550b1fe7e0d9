package com.fenletor.android.mezzo.api.requester.requesters.interfaces

import com.fenletor.android.mezzo.api.response.json.time.TimeJsonResponse

/** The current hub's time as the cloud keeps it, and whether it is set automatically. */
interface ITimeApiRequester {
    fun getTime(): TimeJsonResponse
    fun loadSphereTime(): TimeJsonResponse
}
