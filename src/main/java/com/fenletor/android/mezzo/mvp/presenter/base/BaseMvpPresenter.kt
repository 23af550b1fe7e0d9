/*
 * Keeps RxJava 1 Subscriptions in a CompositeSubscription and RxJava 3 Disposables in the
 * compositeDisposable of the delegated default() manager. The autoSubscribe overloads hand each
 * source type to the manager's autoSubscribe extensions, passing null as the middle callback for
 * Maybe, Observable and Flowable. onDestroy calls cancelSubscriptions and clears the RxJava 1 set
 * before Moxy's own teardown.
 */
package com.fenletor.android.mezzo.mvp.presenter.base

import com.fenletor.android.mezzo.utils.rx.general.disposableManager.DisposableManager
import com.fenletor.android.mezzo.utils.rx.general.disposableManager.default
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import moxy.MvpPresenter
import moxy.MvpView
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * The base of the app's Moxy presenters: every subscription made through it (RxJava 3 or 1) ends
 * with the presenter. A missing error callback drops the error.
 */
abstract class BaseMvpPresenter<V : MvpView> : MvpPresenter<V>(), DisposableManager by default() {

    private val subscriptions = CompositeSubscription()

    fun registerSubscription(subscription: Subscription) {
        subscriptions.add(subscription)
    }

    fun registerSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * The JvmName is needed because this extension compiles to a method taking one Disposable,
     * just like the member above, and the two signatures would clash.
     */
    @JvmName("registerDisposable")
    fun Disposable.registerSubscription() = registerSubscription(this)

    /**
     * Each overload gets its own JVM name, so Java callers see autoSubscribeCompletable,
     * autoSubscribeSingle and so on.
     */
    @JvmName("autoSubscribeCompletable")
    fun autoSubscribe(
        completable: Completable,
        onComplete: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) = completable.autoSubscribe(onComplete, onError)

    @JvmName("autoSubscribeSingle")
    fun <T : Any> autoSubscribe(
        single: Single<T>,
        onSuccess: ((T) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) = single.autoSubscribe(onSuccess, onError)

    @JvmName("autoSubscribeMaybe")
    fun <T : Any> autoSubscribe(
        maybe: Maybe<T>,
        onSuccess: ((T) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) = maybe.autoSubscribe(onSuccess, null, onError)

    @JvmName("autoSubscribeObservable")
    fun <T : Any> autoSubscribe(
        observable: Observable<T>,
        onNext: ((T) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) = observable.autoSubscribe(onNext, null, onError)

    @JvmName("autoSubscribeFlowable")
    fun <T : Any> autoSubscribe(
        flowable: Flowable<T>,
        onNext: ((T) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) = flowable.autoSubscribe(onNext, null, onError)

    override fun onDestroy() {
        cancelSubscriptions()
        // clear() unsubscribes and empties the RxJava 1 set while leaving it usable, whereas
        // unsubscribe() would make any later addition unsubscribe at once.
        subscriptions.clear()
        super.onDestroy()
    }
}
