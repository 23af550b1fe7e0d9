/*
 * Wraps the inherited socket service for hub activation. It sends subscribe and unsubscribe
 * commands for the hub activation channel, and it turns the service's stream of activation
 * messages into main-thread callbacks. Joining the channel and observing the stream are separate
 * calls, and the caller keeps the returned Disposable to stop delivery.
 */
package com.fenletor.android.mezzo.api.requester.requesters.socket

import com.fenletor.android.mezzo.api.response.json.HubActivationJsonResponse
import com.fenletor.android.mezzo.api.webSocketRequest.ChannelCommand
import com.fenletor.android.mezzo.api.webSocketRequest.HubActivationIdentifier
import com.fenletor.android.mezzo.utils.ILoggable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

class HubActivationSocketRequester : WebSocketApiRequester, ILoggable {

    constructor(accessToken: String) : super(accessToken = accessToken)

    fun subscribeToChannel() {
        service.sendChannelCommand(
            ChannelCommand(ChannelCommand.ActionChannelCommand.SUBSCRIBE, HubActivationIdentifier())
        )
    }

    fun unsubscribeFromChannel() {
        service.sendChannelCommand(
            ChannelCommand(ChannelCommand.ActionChannelCommand.UNSUBSCRIBE, HubActivationIdentifier())
        )
    }

    /**
     * The service stream is subscribed on the IO scheduler and the callback runs on the Android
     * main thread. An error is only logged and ends the stream, and the callback is never told of
     * it.
     */
    fun observeHubActivation(callback: (HubActivationJsonResponse) -> Unit): Disposable =
            service.observeHubActivation()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onError = {
                                log("Cannot observe hub activation", it)
                            },
                            onNext = {
                                callback.invoke(it)
                            }
                    )


}
