package com.fenletor.android.mezzo.utils.rx.general.rxProperties

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.Subject

interface RxProperty<T : Any> {
   val subject: Subject<T>
   /**
    * Same object as subject, typed as Observable for callers that only subscribe.
    */
   val observable: Observable<T> get() = subject
}
