/*
 * Base view for settings rows that holds RxJava 1 subscriptions, added through
 * registerSubscription, alongside the compositeDisposable from the DisposableManager delegate, and
 * tears both down together.
 */
package com.fenletor.android.mezzo.mvp.view.view.settings

import android.content.Context
import android.util.AttributeSet

import com.fenletor.android.mezzo.mvp.common.MvpFrameLayout
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.default_

import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BaseSettingsItemView(context: Context, attrs: AttributeSet) : MvpFrameLayout(context, attrs), DisposableManager by default_() {

    private var compositeSubscription = CompositeSubscription()

    protected fun registerSubscription(subscription: Subscription) {
        compositeSubscription.add(subscription)
    }

    protected fun unsubscribe() {
        // An unsubscribed CompositeSubscription stays closed, so any subscription registered after
        // this point is unsubscribed at once.
        compositeSubscription.unsubscribe()
        compositeDisposable.dispose()
    }

    /**
     * Public wrapper that lets owners call the protected teardown.
     */
    fun release() {
        unsubscribe()
    }
}
