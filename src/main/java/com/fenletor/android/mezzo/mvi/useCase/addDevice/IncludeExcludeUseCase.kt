/*
 * Drives Z-Wave inclusion and exclusion as RxJava streams around a Z-Wave socket requester. add
 * first cancels any earlier inclusion unless this is the first try, then starts addZwaveDevice. It
 * races that request against the client provider's connection stream, so an OFFLINE state cancels
 * the inclusion and surfaces as a connection-lost error. remove and cancel share the isCanceled
 * flag: after cancel, a failing removal completes empty instead of erroring.
 */
package com.fenletor.android.mezzo.mvi.useCase.addDevice

import android.os.Handler
import android.os.Looper
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.connection.ConnectionState
import com.fenletor.android.mezzo.api.connection.implementation.ConnectionType
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.api.response.ZwaveDeviceResponse
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.maybe
import com.fenletor.android.mezzo.utils.single
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.functions.Predicate

class IncludeExcludeUseCase(
    private val zWaveRequester: IZwaveSocketRequester,
    private val clientProvider: ClientProvider,
    private val stringProvider: StringProvider
): ILoggable {

    /**
     * Volatile so that writes from the connection stream callback and from cancel are seen by
     * other threads.
     */
    @Volatile
    private var isCanceled = false
    private var isConnectionLost = false
    /**
     * Starts true and turns false only after add fails, so the next add cancels a leftover
     * inclusion first; nothing here sets it back to true.
     */
    private var isFirstTryToAdd = true

    fun add(uiCallback: () -> Unit): Maybe<ZwaveDeviceResponse> {
        isCanceled = false
        isConnectionLost = false

        val connectionLost = Predicate<Pair<ConnectionType, ConnectionState>> {
            it.second == ConnectionState.OFFLINE
        }

        // Emits once when the connection drops, aborting the running inclusion
        val cancelFlowable = clientProvider.connectionPublishSubject
            .filter(connectionLost)
            .take(1)
            .doOnNext {
                // Both flags are set before cancelling, so switchIfEmpty below sees
                // isConnectionLost when the main stream ends empty.
                isCanceled = true
                isConnectionLost = true
                // A failed cancel request is only logged, so the abort still proceeds.
                try {
                    zWaveRequester.cancelIncludeExclude()
                } catch (exc:Exception) {
                    log("Error cancel include exclude", exc)
                }
            }
            .toFlowable(BackpressureStrategy.LATEST)

        // fromCallable defers the isFirstTryToAdd check to subscription time rather than to when
        // add is called.
        val cancelCurrentIfExists = Completable.fromCallable {
            if (!isFirstTryToAdd) {
                zWaveRequester.cancelIncludeExclude()
            }
        }

        // takeUntil ends the stream on the first OFFLINE event, and firstElement then yields
        // nothing. switchIfEmpty turns that into an error only when the connection was lost, and
        // otherwise into an empty completion.
        return cancelCurrentIfExists.andThen(
            maybe {
                zWaveRequester.addZwaveDevice {
                    // uiCallback is always posted to the main looper, whatever thread the
                    // requester invokes it on.
                    Handler(Looper.getMainLooper()).post { uiCallback() }
                }
            })
            .toFlowable()
            .takeUntil(cancelFlowable)
            .firstElement()
            .switchIfEmpty(
                Maybe.defer {
                    if (isConnectionLost) {
                        Maybe.error(IllegalStateException(stringProvider.getString(R.string.errors_connection_lost)))
                    } else {
                        Maybe.empty()
                    }
                }
            )
            .doOnError { isFirstTryToAdd = false }
    }

    fun remove(deviceId: Long): Maybe<ZwaveDeviceResponse> =
        single {
            // The flag is reset inside single, so it clears at subscription time; a cancel
            // arriving before the removal fails makes that failure complete empty.
            isCanceled = false
            zWaveRequester.removeZwaveDevice(deviceId)
        }
        .toMaybe()
        .onErrorResumeNext {
            if (isCanceled) Maybe.empty()
            else Maybe.error(it)
        }

    fun cancel() {
        // Repeated calls send cancelIncludeExclude only once until add or remove resets the flag.
        // The flag is set after the request, so if the request throws it stays false and a later
        // call retries.
        if (isCanceled) return
        zWaveRequester.cancelIncludeExclude()
        isCanceled = true
    }

    /**
     * Passes the device number straight to the requester, with no flag checks.
     */
    fun forceZWaveDeviceInterview(deviceNumber: Long) {
        zWaveRequester.forceInterview(deviceNumber)
    }
}
