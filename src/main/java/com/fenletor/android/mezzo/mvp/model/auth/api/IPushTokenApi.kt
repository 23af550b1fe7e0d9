package com.fenletor.android.mezzo.mvp.model.auth.api

import com.fenletor.android.mezzo.model.SecureData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface IPushTokenApi {
    /** The phone's Firebase push token; none when Firebase is unavailable. */
    fun getPushTokenFromFCM(): Observable<String>

    /** Registers this phone with [pushToken] on the cloud and keeps the device id and token. */
    fun updatePushToken(pushToken: String, secureData: SecureData): Single<SecureData>
}
