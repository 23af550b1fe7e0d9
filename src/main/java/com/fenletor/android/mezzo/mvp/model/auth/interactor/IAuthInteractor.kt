/*
 * Declares the sign-in, hub selection, client-credentials auth, account sync and push token
 * operations, each returned as a Completable that callers subscribe to.
 */
package com.fenletor.android.mezzo.mvp.model.auth.interactor

import com.fenletor.android.mezzo.api.requester.requesters.AuthApiRequester
import io.reactivex.rxjava3.core.Completable

interface IAuthInteractor {
    fun getSignInCompletable(login: String, password: String): Completable
    fun getUpdateAccountInfoCompletable(): Completable
    fun getAuthByClientCredentialsCompletable(
        scopes: AuthApiRequester.Scopes? = null
    ): Completable

    fun getSignInToHubCompletable(serialNumber: String): Completable
    fun getUpdatePushTokenCompletable(): Completable
    fun getUpdatePushTokenCompletable(pushToken: String): Completable
}
