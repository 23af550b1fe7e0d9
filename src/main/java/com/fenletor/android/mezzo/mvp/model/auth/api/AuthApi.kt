/*
 * Turns blocking requester calls into RxJava sources. Each request runs only when subscribed, on
 * the subscribing thread unless subscribeOn moves it, and an exception thrown by the call becomes
 * onError.
 */
package com.fenletor.android.mezzo.mvp.model.auth.api

import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.request.AuthTokenRequest
import com.fenletor.android.mezzo.api.requester.requesters.AuthApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.SphereUserApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.UnitDeviceApiRequester
import com.fenletor.android.mezzo.api.response.json.AuthTokenJsonResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The requesters store each token pair they receive (see [AuthApiRequester.storeTokens]).
 */
class AuthApi : IAuthApi {

    override fun authByPassword(request: AuthTokenRequest): Single<AuthTokenJsonResponse> =
        Single.fromCallable { AuthApiRequester.authByPassword(request) }

    override fun authByClientCredentials(scopes: AuthApiRequester.Scopes?): Single<AuthTokenJsonResponse> =
        Single.fromCallable { AuthApiRequester.authByClientCredentials(scopes) }

    override fun useUnitDevice(serialNumber: String): Single<AuthTokenJsonResponse> =
        Single.fromCallable { AuthApiRequester.useUnitDevice(serialNumber) }

    /**
     * The user is read and processed before the hub list; if the first call throws, the second
     * never runs and the Completable fails.
     */
    override fun syncAccountInfo(): Completable = Completable.fromAction {
        EventProcessing.processResponse(SphereUserApiRequester.getMe().toResponse())
        EventProcessing.processResponse(UnitDeviceApiRequester.getUnitDevicesList())
    }
}
