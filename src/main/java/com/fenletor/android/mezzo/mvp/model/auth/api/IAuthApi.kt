package com.fenletor.android.mezzo.mvp.model.auth.api

import com.fenletor.android.mezzo.api.request.AuthTokenRequest
import com.fenletor.android.mezzo.api.requester.requesters.AuthApiRequester
import com.fenletor.android.mezzo.api.response.json.AuthTokenJsonResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface IAuthApi {
    /** Gets a token pair for the user's email and password and stores it. */
    fun authByPassword(request: AuthTokenRequest): Single<AuthTokenJsonResponse>

    /** Gets and stores an app token of the given scopes (e.g. the sign-up wizard's). */
    fun authByClientCredentials(scopes: AuthApiRequester.Scopes?): Single<AuthTokenJsonResponse>

    /** Gets and stores a token pair scoped to the hub with this serial number. */
    fun useUnitDevice(serialNumber: String): Single<AuthTokenJsonResponse>

    /** Reads the signed-in user and the user's hubs from the cloud into the local store. */
    fun syncAccountInfo(): Completable
}
