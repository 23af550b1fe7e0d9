/*
 * Declares a single synchronous cloud call that posts a hub admin request and returns the cloud's
 * parsed JSON answer.
 */
package com.fenletor.android.mezzo.api.requester.requesters.interfaces

import com.fenletor.android.mezzo.api.request.PostUnitAdminRequest
import com.fenletor.android.mezzo.api.response.json.PostUnitAdminJsonResponse

interface IUnitUserApiRequester {
    fun postUnitAdmin(request: PostUnitAdminRequest): PostUnitAdminJsonResponse
}
