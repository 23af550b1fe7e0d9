/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. Each message's data map goes
 * straight to FcmPushHandler. Each new token is sent through the injected IAuthInteractor after a
 * one-second delay on the IO scheduler. The service keeps the running upload in pushTokenSub and
 * disposes it when a newer token arrives or the service is destroyed.
 */
package com.fenletor.android.mezzo.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.getIoThread
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

class MezzoFirebaseMessagingService : FirebaseMessagingService(), ILoggable {

    private val pushTokenApi: IAuthInteractor by inject()

    private var pushTokenSub: Disposable? = null

    override fun onMessageReceived(message: RemoteMessage) {
        log("Received new push")
        FcmPushHandler.handlePush(message.data)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        log("Received new token")
        updatePushTokenOnSphere(token)
    }

    override fun onDestroy() {
        super.onDestroy()
        pushTokenSub?.dispose()
    }

    private fun updatePushTokenOnSphere(pushToken: String) {
        // If another token arrives within the one-second timer, the earlier upload is cancelled
        // before it starts, so only the latest token is sent.
        pushTokenSub?.dispose()
        try {
            pushTokenSub = Completable.timer(1, TimeUnit.SECONDS)
                .concatWith(pushTokenApi.getUpdatePushTokenCompletable(pushToken))
                .subscribeOn(getIoThread())
                .subscribe(
                    { log("Update push token Success") },
                    { ex -> log("Can't update push token", ex) }
                )
        } catch (e: Exception) {
            // Covers exceptions thrown while building the chain, such as from
            // getUpdatePushTokenCompletable. Errors during the upload go to the error callback
            // instead.
            log("Can't update push token", e)
        }
    }
}
