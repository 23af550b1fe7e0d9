package com.fenletor.android.mezzo.mvp.view.view.items

import android.content.Context
import android.util.AttributeSet
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.connection.ConnectionState
import com.fenletor.android.mezzo.api.connection.implementation.ConnectionType
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.default

/**
 * The hub's home Wi-Fi row of the connectivity screen. While observed, its icon shows that the app
 * reaches the hub directly over the local network; the icon is hidden while that link is down.
 */
class HomeWifiItem(context: Context, attrs: AttributeSet) : SimplePropertyItem(context, attrs),
    DisposableManager by default() {

    fun onStartObserving() {
        Client.instance.connectionSubject
            .filter { (type, _) -> type == ConnectionType.DIRECT }
            .observeOn(mainThread)
            .autoSubscribe(onNext = { (_, state) ->
                setIconView(if (state == ConnectionState.ONLINE) R.drawable.wifi_signal_level_list else 0)
            })
    }

    /** Pairs with onStartObserving; the row keeps its last icon. */
    fun onStopObserving() {
        compositeDisposable.clear()
    }
}
