/*
 * Wraps blocking calls and RxJava 3 streams: builders such as single, completable and maybe run a
 * block in a callable and pass its result to EventProcessing.processResponse before emitting, and
 * zipFunctions combines two or three of them. The switchThread overloads split subscription and
 * delivery schedulers, retryOnConnectionError resubscribes a Completable after selected API
 * errors, toV3 bridges RxJava 1 types, and the BehaviorSubject helpers read or update the held
 * value.
 */
package com.fenletor.android.mezzo.utils

import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.exception.MezzoApiError

import hu.akarnokd.rxjava3.interop.RxJavaInterop

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function3
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

val ioThread: Scheduler
    get() = Schedulers.io()

val computationThread: Scheduler
    get() = Schedulers.computation()

val mainThread: Scheduler
    get() = AndroidSchedulers.mainThread()

/** The schedulers above in the call form some callers use (the JVM getters keep their names). */
@JvmName("ioThreadScheduler")
fun getIoThread(): Scheduler = ioThread

@JvmName("mainThreadScheduler")
fun getMainThread(): Scheduler = mainThread

/**
 * Subscription work runs on from and downstream signals arrive on to; the defaults give the
 * background-to-main-thread hop that the other overloads repeat.
 */
fun Completable.switchThread(
        from: Scheduler = ioThread,
        to: Scheduler = mainThread
) = subscribeOn(from).observeOn(to)

fun <T : Any> Single<T>.switchThread(
        from: Scheduler = ioThread,
        to: Scheduler = mainThread
) = subscribeOn(from).observeOn(to)

fun <T : Any> Observable<T>.switchThread(
        from: Scheduler = ioThread,
        to: Scheduler = mainThread
) = subscribeOn(from).observeOn(to)

fun <T : Any> Flowable<T>.switchThread(
        from: Scheduler = ioThread,
        to: Scheduler = mainThread
) = subscribeOn(from).observeOn(to)

fun <T : Any> Maybe<T>.switchThread(
        from: Scheduler = ioThread,
        to: Scheduler = mainThread
) = subscribeOn(from).observeOn(to)

/**
 * maxAttempts counts total subscriptions: with 3, failures at attempts 0 and 1 each wait
 * delayMillis and resubscribe, and the third failure, attempt 2, is passed downstream; any error
 * that is not retryable fails at once, and zero or less throws IllegalArgumentException.
 */
fun Completable.retryOnConnectionError(
        maxAttempts: Long = 3,
        delayMillis: Long = 2000,
        scheduler: Scheduler = Schedulers.computation()
): Completable {
    require(maxAttempts > 0)
    return retryWhen { errors ->
        errors.zipWith(
                Flowable.range(0, maxAttempts.toInt()),
                BiFunction<Throwable, Int, Pair<Throwable, Int>> { err, attempt ->
                    err to attempt
                }
        )
                .flatMap { (err, attempt) ->
                    // Retry with a delay while attempts remain and the error is a connection error
                    if (attempt < maxAttempts - 1 && err.isRetryableConnectionError()) {
                        // The timer's single tick triggers the resubscription, observed on the io
                        // scheduler.
                        Flowable
                                .timer(delayMillis, TimeUnit.MILLISECONDS, scheduler)
                                .observeOn(ioThread)
                    } else {
                        Flowable.error(err)
                    }
                }
    }
}

private fun Throwable.isRetryableConnectionError(): Boolean {
    // Only a MezzoApiError with one of these two event codes counts; every other throwable ends
    // the retry loop.
    return (this is MezzoApiError && (eventCode == -100 || eventCode == -200))
}

fun <T : Any> rx.Observable<T>.toV3(): Observable<T> = RxJavaInterop.toV3Observable(this)

fun rx.Completable.toV3(): Completable = RxJavaInterop.toV3Completable(this)

fun <T : Any> rx.Single<T>.toV3(): Single<T> = RxJavaInterop.toV3Single(this)

/**
 * The block sees the success value as a side effect before the Completable completes; an error
 * from the Single passes through untouched.
 */
fun <T : Any> Single<T>.toCompletable(
        block: ((T) -> Unit)? = null
) = concatMapCompletable { result ->
    block?.invoke(result)
    Completable.complete()
}

fun <T : Any> Flowable<T>.toCompletable() = concatMapCompletable { Completable.complete() }

/**
 * Without a subscribeOn, both callables run one after another on the subscribing thread; each
 * result and the converted value all pass through processResponse.
 */
fun <T1 : Any, T2 : Any, R : Any> zipFunctions(
        function1: () -> T1,
        function2: () -> T2,
        converter: (T1, T2) -> R
) = Single.zip(
        single(function1),
        single(function2),
        BiFunction<T1, T2, R> { result1, result2 -> converter(result1, result2) }
).doOnSuccess { EventProcessing.processResponse(it) }

fun <T1 : Any, T2 : Any, T3 : Any, R : Any> zipFunctions(
        function1: () -> T1,
        function2: () -> T2,
        function3: () -> T3,
        converter: (T1, T2, T3) -> R
) = Single.zip(
        single(function1),
        single(function2),
        single(function3),
        Function3<T1, T2, T3, R> { result1, result2, result3 -> converter(result1, result2, result3) }
).doOnSuccess { EventProcessing.processResponse(it) }

/**
 * The result goes to processResponse and is then discarded, since a Completable emits no value.
 */
fun <T> completable(block: () -> T) = Completable.fromCallable {
    val result = block()
    EventProcessing.processResponse(result)
    result
}

fun completableOn(thread: Scheduler, block: () -> Unit) = completable(block).subscribeOn(thread)!!

fun <T> flowable(block: () -> T) = Flowable.fromCallable {
    val result = block()
    EventProcessing.processResponse(result)
    // A null result throws NullPointerException inside the callable, which the Flowable delivers
    // as an error.
    result!!
}

fun <T> single(block: () -> T) = Single.fromCallable {
    val result = block()
    EventProcessing.processResponse(result)
    result!!
}

fun <T> singleOn(thread: Scheduler, block: () -> T) = single(block).subscribeOn(thread)!!

/** The call of this function as a [single]. */
@JvmName("singleOf")
fun <T> (() -> T).single() = single(this)

/**
 * Unlike the other builders, the result is not passed to processResponse; a null still becomes an
 * error.
 */
fun <T> observable(block: () -> T) = Observable.fromCallable {
    block()!!
}

fun <T> observableOn(thread: Scheduler, block: () -> T) = observable(block).subscribeOn(thread)!!

/**
 * A null result is still processed, and the Maybe then completes empty instead of failing.
 */
fun <T : Any> maybe(block: () -> T?) = Maybe.fromCallable {
    val result = block()
    EventProcessing.processResponse(result)
    result
}

fun <T : Any> maybeOn(thread: Scheduler, block: () -> T?) = maybe(block).subscribeOn(thread)!!

/**
 * Pairs the nth item with the nth tick, so with a 1-second interval items already waiting leave at
 * 1 s, 2 s, 3 s; an item arriving after its tick goes out at once.
 */
fun <T : Any> Observable<T>.delayEach(interval: Long, timeUnit: TimeUnit): Observable<T> {
    return Observable.zip(this, Observable.interval(interval, timeUnit), BiFunction<T, Long, T> { item, _ -> item })
}

/**
 * Throws IllegalArgumentException when the subject holds no value yet.
 */
val <T : Any> BehaviorSubject<T>.currentValue: T
    get() = requireNotNull(value)

/**
 * Does nothing while the subject is empty; otherwise emits copy applied to the current value.
 */
inline fun <T : Any> BehaviorSubject<T>.safeOnNext(copy: (T) -> T) {
    value?.let {
        onNext(copy(it))
    }
}
