/*
 * Gives Scarlet a stream adapter for service methods declared to return RxJava 3 Flowable,
 * wrapping Scarlet's Stream, which Flowable.fromPublisher accepts as a Reactive Streams Publisher.
 */
package com.fenletor.android.mezzo.api.requester.client.websocket

import com.tinder.scarlet.Stream
import com.tinder.scarlet.StreamAdapter
import io.reactivex.rxjava3.core.Flowable
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets Scarlet services return RxJava 3 [Flowable]s.
 */
class RxJavaSteamAdapterFactory : StreamAdapter.Factory {

    override fun create(type: Type): StreamAdapter<Any, Any> {
        val rawType = (type as? ParameterizedType)?.rawType ?: type
        // Any other return type, such as Observable<Message>, fails here with
        // IllegalArgumentException.
        require(rawType == Flowable::class.java) { "$type is not supported by this stream adapter" }
        return FlowableStreamAdapter()
    }

    private class FlowableStreamAdapter : StreamAdapter<Any, Any> {
        override fun adapt(stream: Stream<Any>): Any = Flowable.fromPublisher(stream)
    }
}
