package com.fenletor.android.mezzo.utils.rx.general.rxProperties

import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject

class ImmediateRxProperty<T : Any>(initialValue: T) : RxProperty<T> {
    /**
     * BehaviorSubject hands each new subscriber the latest value, initially initialValue.
     */
    override val subject: Subject<T> = BehaviorSubject.createDefault(initialValue)
}
