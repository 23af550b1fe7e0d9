@file:JvmName("DisposableManagerKt")

package com.fenletor.android.mezzo.utils.rx.general.disposableManager

import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Each call returns a new manager with its own CompositeDisposable, never a shared one.
 */
fun default(): DisposableManager {
    return object : DisposableManager {
        override val compositeDisposable: CompositeDisposable = CompositeDisposable()
    }
}

/**
 * The name [default] is imported under by some callers.
 */
fun default_(): DisposableManager = default()
