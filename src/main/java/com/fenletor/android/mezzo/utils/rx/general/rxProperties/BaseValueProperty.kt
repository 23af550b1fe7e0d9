package com.fenletor.android.mezzo.utils.rx.general.rxProperties

import io.reactivex.rxjava3.subjects.Subject
import kotlin.reflect.KProperty

class BaseValueProperty<in R, T : Any>(initialValue: T, rxProperty: RxProperty<T>) :
    ValueProperty<R, T>, RxProperty<T> {

    /**
     * Shares the given property's subject, so its subscribers receive these emissions;
     * initialValue itself is never emitted here.
     */
    override val subject: Subject<T> = rxProperty.subject

    /**
     * Assigning value directly skips setValue, so nothing is emitted.
     */
    override var value: T = initialValue

    override operator fun getValue(thisRef: R, property: KProperty<*>): T {
        return value
    }

    // Emits the newly assigned value
    override operator fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        this.value = value
        subject.onNext(value)
    }
}
