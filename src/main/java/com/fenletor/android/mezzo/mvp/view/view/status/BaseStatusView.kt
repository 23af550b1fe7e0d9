/*
 * Passes the shared client's connection events to subclasses. Each event carries a connection type
 * and a state, and is split into a direct state and a remote state before it reaches
 * onStateChanged on the main thread. The subscription made by startObserving is held by the
 * delegated disposable manager until stopObserving clears it.
 */
package com.fenletor.android.mezzo.mvp.view.view.status

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.connection.ConnectionState
import com.fenletor.android.mezzo.api.connection.implementation.ConnectionType
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.default_

abstract class BaseStatusView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    DisposableManager by default_()
{
    fun startObserving()
    {
        Client.instance.connectionSubject
            .observeOn(mainThread)
            .autoSubscribe(onNext =
            { (type, state) ->
                val remote = ConnectionState.OFFLINE
                val (direct, remote1) = when (type)
                {
                    // Only the connection that reported keeps its state, and the other side is
                    // always passed as OFFLINE. For example, a REMOTE/ONLINE event becomes
                    // (OFFLINE, ONLINE).
                    ConnectionType.DIRECT -> Pair(state, remote)
                    ConnectionType.REMOTE -> Pair(remote, state)
                }
                onStateChanged(direct, remote1)
            })
    }

    fun stopObserving()
    {
        // Drops the subscription made by startObserving, so later events no longer reach
        // onStateChanged.
        compositeDisposable.clear()
    }

    protected abstract fun onStateChanged(direct: ConnectionState, remote: ConnectionState)
}
