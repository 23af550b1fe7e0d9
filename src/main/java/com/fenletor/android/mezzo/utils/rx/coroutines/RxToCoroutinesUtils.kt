package com.fenletor.android.mezzo.utils.rx.coroutines

import android.util.Log
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.mezzo.sharedCore.utils.Result
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.kotlin.subscribeBy
import kotlinx.coroutines.delay

suspend fun Flowable<Any>.toCoroutineResult(
    task: String = "Flowable",
): Result<Unit> {
    var result: Result<Unit>? = null

    // The subscription is not kept. Emitted items are ignored, and only completion, error or
    // cancellation set the result.
    subscribeOn(ioThread)
        .doOnCancel {
            val message = "$task was canceled"
            Log.d("Flowable<Any>.toResult", message)
            result = Result.Failure(Throwable(message))
        }.subscribeBy(
            onError = { error ->
                Log.d("Flowable<Any>.toResult", "$task executing error", error)
                result = Result.Failure(error)
            },
            onComplete = {
                result = Result.Success(Unit)
            }
        )

    // Poll until the subscription reports a terminal state
    while (result == null) {
        // After the stream ends, the caller resumes up to 50 ms later, on the next poll.
        delay(50)
    }
    return requireNotNull(result)
}
