/*
 * Wraps the Firebase token lookup in an Rx stream that emits one token or simply completes, and
 * registers a token with the cloud, storing the returned device id and the token in the given
 * SecureData.
 */
package com.fenletor.android.mezzo.mvp.model.auth.api

import com.fenletor.android.mezzo.api.requester.requesters.MobileDeviceApiRequester
import com.fenletor.android.mezzo.model.SecureData
import com.fenletor.android.mezzo.utils.ILoggable
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

class PushTokenApi(private val mobileDeviceApiRequester: MobileDeviceApiRequester) : IPushTokenApi, ILoggable {

    /**
     * A missing, empty or failed token completes the Maybe empty instead of erroring, so
     * subscribers see zero or one item.
     */
    override fun getPushTokenFromFCM(): Observable<String> = Maybe.create<String> { emitter ->
        try {
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { token -> if (token.isNullOrEmpty()) emitter.onComplete() else emitter.onSuccess(token) }
                .addOnFailureListener { e -> log("No push token", e); emitter.onComplete() }
        } catch (e: IllegalStateException) {
            // Firebase is not set up in this process.
            log("No push token", e)
            emitter.onComplete()
        }
    }.toObservable()

    override fun updatePushToken(pushToken: String, secureData: SecureData): Single<SecureData> =
        Single.fromCallable {
            // Runs the registration synchronously on subscription; if it throws, the Single fails
            // and secureData is left unchanged.
            val mobileDevice = mobileDeviceApiRequester.registerMobileDevice(pushToken).mobileDevice
            secureData.apply {
                mobileDeviceId = mobileDevice.id
                this.pushToken = pushToken
                updateDb()
            }
        }
}
