/*
 * Ties subscriptions and scheduled work to one CompositeDisposable so that a single call can stop
 * them all. Each autoSubscribe extension subscribes an Rx source with optional callbacks and adds
 * the resulting Disposable to that container. runOn, delay and periodic register their Scheduler
 * tasks in the same way.
 */
package com.fenletor.android.mezzo.utils.rx.general.disposableManager

import com.fenletor.android.mezzo.utils.completableOn
import com.fenletor.android.mezzo.utils.computationThread
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.concurrent.TimeUnit

interface DisposableManager {

    val compositeDisposable: CompositeDisposable

    fun cancelSubscriptions() {
        // clear disposes everything held but leaves the container open, so helpers still work
        // after cancelSubscriptions; dispose would instead cancel each later addition at once.
        compositeDisposable.clear()
    }

    fun Completable.autoSubscribe(
        onComplete: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ): Disposable {
        // A handler is always passed to subscribeBy, so when onError is null the error is dropped
        // rather than reported as unhandled; the other overloads do the same.
        return subscribeBy(
            onError = { onError?.invoke(it) },
            onComplete = { onComplete?.invoke() }
        ).addTo(compositeDisposable)
    }

    fun <T : Any> Observable<T>.autoSubscribe(
        onNext: ((value: T) -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ): Disposable {
        return subscribeBy(
            onError = { onError?.invoke(it) },
            onComplete = { onComplete?.invoke() },
            onNext = { onNext?.invoke(it) }
        ).addTo(compositeDisposable)
    }

    fun <T : Any> Flowable<T>.autoSubscribe(
        onNext: ((value: T) -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ): Disposable {
        return subscribeBy(
            onError = { onError?.invoke(it) },
            onComplete = { onComplete?.invoke() },
            onNext = { onNext?.invoke(it) }
        ).addTo(compositeDisposable)
    }

    fun <T : Any> Single<T>.autoSubscribe(
        onSuccess: ((value: T) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ): Disposable {
        return subscribeBy(
            onError = { onError?.invoke(it) },
            onSuccess = { onSuccess?.invoke(it) }
        )
            .addTo(compositeDisposable)
    }

    fun <T : Any> Maybe<T>.autoSubscribe(
        onSuccess: ((value: T) -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ): Disposable {
        return subscribeBy(
            onError = { onError?.invoke(it) },
            onComplete = { onComplete?.invoke() },
            onSuccess = { onSuccess?.invoke(it) }
        ).addTo(compositeDisposable)
    }

    fun runOn(thread: Scheduler, block: () -> Unit) {
        // The error callback rethrows, so a failure in block is not dropped the way the default
        // callbacks drop it.
        completableOn(thread) { block() }.autoSubscribe { throw it }
    }

    fun delay(delay: Long, unit: TimeUnit, thread: Scheduler = computationThread, block: () -> Unit) {
        // Adding the task lets cancelSubscriptions cancel it while it is still pending; its entry
        // stays in the container until cleared.
        thread.scheduleDirect({ block() }, delay, unit).addTo(compositeDisposable)
    }

    fun periodic(initalDelay: Long, period: Long, unit: TimeUnit, thread: Scheduler = computationThread, block: () -> Unit) {
        // The block repeats every period after initalDelay until the container is cleared.
        thread.schedulePeriodicallyDirect({ block() }, initalDelay, period, unit).addTo(compositeDisposable)
    }
}
