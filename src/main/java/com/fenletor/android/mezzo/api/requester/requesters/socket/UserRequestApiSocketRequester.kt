/*
 * Tracks user requests over the inherited socket service. Subscribe and unsubscribe commands name
 * the channel by request id, and the service's user-request stream is passed to caller-supplied
 * callbacks.
 */
package com.fenletor.android.mezzo.api.requester.requesters.socket

import com.fenletor.android.mezzo.api.response.json.UserRequestStatusJsonResponse
import com.fenletor.android.mezzo.api.webSocketRequest.ChannelCommand
import com.fenletor.android.mezzo.api.webSocketRequest.UserRequestIdentifier
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.switchThread
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy

class UserRequestApiSocketRequester : WebSocketApiRequester {

    constructor(accessToken: String): super(accessToken)

    /**
     * Pass the same requestId to unsubscribeFromChannel to leave the channel joined here.
     */
    fun subscribeToChannel(requestId: String) {
        service.sendChannelCommand(
                ChannelCommand(ChannelCommand.ActionChannelCommand.SUBSCRIBE, UserRequestIdentifier(requestId))
        )
    }

    fun unsubscribeFromChannel(requestId: String) {
        service.sendChannelCommand(
                ChannelCommand(ChannelCommand.ActionChannelCommand.UNSUBSCRIBE, UserRequestIdentifier(requestId))
        )
    }

    /**
     * Thread switching is left to the switchThread helper, starting from ioThread. Unlike the hub
     * requester, errors reach the caller's onError instead of being logged here.
     */
    fun observeUserRoleChanges(onNext: (UserRequestStatusJsonResponse) -> Unit, onError: (Throwable) -> Unit): Disposable =
            service.observeUserRequest()
                    .switchThread(from = ioThread)
                    .subscribeBy(
                            onError = onError,
                            onNext = onNext
                    )


}
