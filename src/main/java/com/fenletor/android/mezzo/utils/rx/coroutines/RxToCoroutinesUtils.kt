package com.fenletor.android.mezzo.utils.rx.coroutines

import android.util.Log
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.mezzo.sharedCore.utils.Result
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.kotlin.subscribeBy
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicReference

suspend fun Flowable<Any>.toCoroutineResult(
    task: String = "Flowable",
): Result<Unit> {
    val result = AtomicReference<Result<Unit>?>(null)

    // The subscription is kept so it can be disposed when the caller goes away. Emitted items are
    // ignored, and only completion, error or cancellation set the result.
    val disposable = subscribeOn(ioThread)
        .doOnCancel {
            val message = "$task was canceled"
            Log.d("Flowable<Any>.toResult", message)
            result.set(Result.Failure(Throwable(message)))
        }.subscribeBy(
            onError = { error ->
                Log.d("Flowable<Any>.toResult", "$task executing error", error)
                result.set(Result.Failure(error))
            },
            onComplete = {
                result.set(Result.Success(Unit))
            }
        )

    // Poll until the subscription reports a terminal state
    try {
        while (result.get() == null) {
            // After the stream ends, the caller resumes up to 50 ms later, on the next poll.
            delay(50)
        }
    } finally {
        disposable.dispose()
    }
    return requireNotNull(result.get())
}
