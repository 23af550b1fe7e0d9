package com.fenletor.android.mezzo.api.requester.requesters.interfaces

import com.fenletor.android.mezzo.api.response.json.EventConfigJsonResponse

interface IEventApiRequester {
    /** The rules for decoding the current hub's events. */
    fun getConfigRules(): EventConfigJsonResponse
}
