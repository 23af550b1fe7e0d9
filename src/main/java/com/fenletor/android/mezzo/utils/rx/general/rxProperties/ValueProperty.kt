package com.fenletor.android.mezzo.utils.rx.general.rxProperties

import kotlin.properties.ReadWriteProperty

interface ValueProperty<in R, T : Any> : ReadWriteProperty<R, T>, RxProperty<T> {
    /**
     * Current value, readable and writable without going through property delegation.
     */
    var value: T
}
