package com.fenletor.android.mezzo.utils.rx.general.rxProperties

import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

class CalmProperty<T : Any> : RxProperty<T> {
    /**
     * PublishSubject replays nothing: subscribers see only values emitted after they subscribe.
     */
    override val subject: Subject<T> = PublishSubject.create()
}
