package com.fenletor.android.mezzo.api.requester.requesters.socket

import com.fenletor.android.mezzo.api.requester.client.WebSocketClient
import com.fenletor.android.mezzo.api.response.json.HubActivationJsonResponse
import com.fenletor.android.mezzo.api.response.json.UserRequestStatusJsonResponse
import com.fenletor.android.mezzo.api.webSocketRequest.ChannelCommand
import com.fenletor.android.mezzo.configuration.ICloudConfigurationProvider
import com.fenletor.android.mezzo.utils.ILoggable
import com.tinder.scarlet.WebSocket
import com.tinder.scarlet.ws.Receive
import com.tinder.scarlet.ws.Send
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A connection to the cloud's web socket, signed in with [accessToken]; subclasses subscribe to
 * its channels.
 */
abstract class WebSocketApiRequester(accessToken: String) : KoinComponent, ILoggable {

    private val configurationProvider by inject<ICloudConfigurationProvider>()

    /** Connects when first used, which is when [getMessageStream] starts watching. */
    protected val service: CloudSocketService by lazy {
        WebSocketClient("${configurationProvider.getCloudWebSocketUrl()}?access_token=$accessToken")
            .createService(CloudSocketService::class.java)
    }

    /**
     * Watches the connection: [onConnect] runs each time it opens, [onError] when it fails. The
     * socket may open before this watch starts; the cloud's next message then tells it instead.
     */
    fun getMessageStream(onConnect: () -> Unit, onError: (Throwable) -> Unit): Disposable {
        var isOpen = false
        return service.observeWebSocketEvent()
            .subscribeBy(
                onNext = { event ->
                    when {
                        event is WebSocket.Event.OnConnectionOpened<*> -> { isOpen = true; onConnect() }
                        // Any message, such as the cloud's welcome or its pings, shows it open.
                        !isOpen && event is WebSocket.Event.OnMessageReceived -> { isOpen = true; log("Web socket event: $event"); onConnect() }
                        event is WebSocket.Event.OnConnectionFailed -> { isOpen = false; onError(event.throwable) }
                        else -> {
                            if (event is WebSocket.Event.OnConnectionClosed) isOpen = false
                            log("Web socket event: $event")
                        }
                    }
                },
                onError = onError
            )
    }

    interface CloudSocketService {
        @Receive
        fun observeWebSocketEvent(): Flowable<WebSocket.Event>

        @Send
        fun sendChannelCommand(command: ChannelCommand): Boolean

        @Receive
        fun observeHubActivation(): Flowable<HubActivationJsonResponse>

        @Receive
        fun observeUserRequest(): Flowable<UserRequestStatusJsonResponse>
    }
}
