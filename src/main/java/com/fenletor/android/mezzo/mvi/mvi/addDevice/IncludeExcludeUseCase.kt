package com.fenletor.android.mezzo.mvi.mvi.addDevice

import android.os.Handler
import android.os.Looper

import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.api.response.ZwaveDeviceResponse
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.android.mezzo.utils.maybe
import com.fenletor.android.mezzo.utils.single

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

class IncludeExcludeUseCase constructor(private val zWaveRequester: IZwaveSocketRequester) {

    // We can cancel even simple add/remove, so need to check isCanceled
    @Volatile
    private var isCanceled = false

    fun add(uiCallback: () -> Unit): Maybe<ZwaveDeviceResponse> =
        //todo do we need to drop observable if we receive new add request?
        maybe {
            // Reset on each subscription so an earlier cancel doesn't swallow this request's
            // errors.
            isCanceled = false
            zWaveRequester.addZwaveDevice {
                // The callback always runs on the main thread, whichever thread the requester
                // invokes it from.
                Handler(Looper.getMainLooper()).post {
                    uiCallback()
                }
            }
        }.onErrorComplete {
            // escape exceptions when adding has been cancelled
            isCanceled
        }

    fun remove(deviceId: Long): Maybe<ZwaveDeviceResponse> {

        val zWaveDeviceResponse: Single<ZwaveDeviceResponse> = single {
            isCanceled = false
            zWaveRequester.removeZwaveDevice(deviceId)
        }

        return zWaveDeviceResponse.onErrorComplete {
            // escape exceptions when removing has been cancelled
            isCanceled
        }
    }

    fun cancel(): Completable {
        // The flag is read when cancel() is called, not on subscribe, so a second cancel after the
        // first has finished completes without contacting the requester.
        return if (isCanceled) {
            // already cancelled
            Completable.complete()
        } else {
            completable {
                // The flag is set before the request so errors from the aborted request end
                // quietly; a failed cancel resets it to false, so it can be retried.
                isCanceled = true
                try {
                    zWaveRequester.cancelIncludeExclude()
                } catch (e: Throwable) {
                    isCanceled = false
                    throw e
                }
            }
        }
    }

    fun forceZWaveDeviceInterview(deviceNumber: Long){
        zWaveRequester.forceInterview(deviceNumber)
    }
}
