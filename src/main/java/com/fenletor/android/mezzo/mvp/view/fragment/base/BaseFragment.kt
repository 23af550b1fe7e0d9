/*
 * Base for Moxy fragments that logs when each screen becomes visible or hidden. It also owns one
 * disposable container that lives as long as the fragment and is disposed in onDestroy.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.base

import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import io.reactivex.rxjava3.disposables.CompositeDisposable
import moxy.MvpAppCompatFragment

open class BaseFragment : MvpAppCompatFragment, DisposableManager, ILoggable {
    /**
     * Shared through DisposableManager; anything added after onDestroy is disposed at once by
     * CompositeDisposable.
     */
    override val compositeDisposable = CompositeDisposable()

    constructor()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    override fun onStart() {
        super.onStart()
        log("[displayed] -> ${this::class.simpleName}")
    }

    override fun onStop() {
        super.onStop()
        log("[leaved] -> ${this::class.simpleName}")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here rather than in onStop keeps subscriptions alive while the fragment is
        // only stopped.
        compositeDisposable.dispose()
    }
}
