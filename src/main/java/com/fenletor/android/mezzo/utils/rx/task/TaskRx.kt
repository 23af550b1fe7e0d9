package com.fenletor.android.mezzo.utils.rx.task

import com.google.android.gms.tasks.Task
import io.reactivex.rxjava3.core.Single

/** A Play services task as a Single: its result, or its failure. */
fun <T : Any> Task<T>.toSingle(): Single<T> = Single.create { emitter ->
    addOnSuccessListener { emitter.onSuccess(it) }
    addOnFailureListener { emitter.onError(it) }
}
