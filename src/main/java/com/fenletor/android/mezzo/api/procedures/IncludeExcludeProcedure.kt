/*
 * Wraps Z-Wave include (add) and exclude (remove) requests as RxJava Maybes and lets a concurrent
 * cancel turn their failure into a quiet empty completion. A shared flag links them: add and
 * remove clear it inside their request lambdas, cancel sets it before asking the requester to
 * abort, and onErrorComplete reads it when the pending request errors.
 */
package com.fenletor.android.mezzo.api.procedures

import android.os.Handler
import android.os.Looper
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.api.response.ZwaveDeviceResponse
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.android.mezzo.utils.maybe
import com.fenletor.android.mezzo.utils.single
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe

class IncludeExcludeProcedure(private val zwaveRequester: IZwaveSocketRequester) {
    /**
     * Volatile so a flag written by cancel on one thread is seen by the error handler of add or
     * remove on another.
     */
    @Volatile
    private var isCanceled = false

    fun add(uiCallback: () -> Unit): Maybe<ZwaveDeviceResponse> {
        return maybe<ZwaveDeviceResponse> {
            isCanceled = false
            zwaveRequester.addZwaveDevice {
                // Posting to the main looper runs uiCallback on the main thread whatever thread
                // the requester calls back on.
                Handler(Looper.getMainLooper()).post { uiCallback() }
            }
        }
            .onErrorComplete { isCanceled }
    }

    fun remove(deviceId: Long): Maybe<ZwaveDeviceResponse> {
        return single<ZwaveDeviceResponse> {
            isCanceled = false
            zwaveRequester.removeZwaveDevice(deviceId)
        }
            .onErrorComplete { isCanceled }
    }

    fun cancel(): Completable {
        // Already canceled: completes at once without calling the requester; the flag stays true
        // until the next add or remove clears it.
        if (isCanceled) return Completable.complete()
        return completable {
            // Set before the request so errors from the aborted request end quietly; a failed
            // cancel resets the flag to false.
            isCanceled = true
            try {
                zwaveRequester.cancelIncludeExclude()
            } catch (e: Throwable) {
                isCanceled = false
                throw e
            }
        }
    }
}
