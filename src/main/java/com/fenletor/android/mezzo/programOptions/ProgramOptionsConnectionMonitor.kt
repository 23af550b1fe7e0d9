/*
 * Gives hub readiness both as a check of the moment and as a flow. The flow first emits isReady,
 * then true or false for each published connection state, and drops repeated values.
 */
package com.fenletor.android.mezzo.programOptions

import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.connection.ConnectionState
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/** Whether the hub can be read and written now, and when that changes. */
interface ProgramOptionsConnectionMonitor {
    val readiness: Flow<Boolean>
    fun isReady(): Boolean
}

class MezzoProgramOptionsConnectionMonitor(
    private val clientProvider: ClientProvider,
) : ProgramOptionsConnectionMonitor {

    override val readiness: Flow<Boolean> = callbackFlow {
        trySend(isReady())
        // The connection type in each pair is ignored, so the last published state of any type
        // decides. Only ONLINE counts as ready. An error from the subject closes the flow with
        // that error.
        val subscription = clientProvider.connectionPublishSubject.subscribe(
            { (_, state) -> trySend(state == ConnectionState.ONLINE) },
            { close(it) },
        )
        // The subscription lasts while the flow is collected and is disposed when collection
        // stops.
        awaitClose { subscription.dispose() }
    }.distinctUntilChanged()

    override fun isReady(): Boolean = clientProvider.isOnline()
}
