/*
 * Sends device-state changes: a light value through the program-option use case, and Z-Wave device
 * and sub-device states through the socket requester. Z-Wave failures are logged. An error whose
 * message contains "Context is invalid" is replaced by an IllegalStateException carrying a
 * localized connection error string. The resulting error reaches the subscriber only after a 500
 * ms delay.
 */
package com.fenletor.android.mezzo.devicesList.dao

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.request.SetZwDeviceStatusRequest
import com.fenletor.android.mezzo.api.request.SetZwSubDeviceStatusRequest
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.mvi.useCase.addDevice.SetProgramOptionUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import io.reactivex.rxjava3.core.Completable
import java.util.concurrent.TimeUnit

class SetDeviceStateApi(
    private val zwaveRequester: IZwaveSocketRequester,
    private val setPoUseCase: SetProgramOptionUseCase,
    private val stringProvider: StringProvider
) : ISetDeviceStateApi, ILoggable {

    override fun getLightSetStateCompletable(value: Int): Completable {
        return Completable.fromCallable {
            // Unlike the Z-Wave paths, this path has no error mapping or delay, so a thrown
            // exception reaches the subscriber at once.
            setPoUseCase.setProgramOption(ProgramOption.MezzoLight, value)
        }
    }

    override fun getZWaveDeviceSetStateCompletable(deviceNumber: Long, value: Int): Completable {
        return completable {
            zwaveRequester.setZWaveDeviceState(
                SetZwDeviceStatusRequest(
                    deviceNumber, value
                )
            )
        }
            .onErrorResumeNext { throwable: Throwable ->
                getErrorWithTimeoutCompletable(throwable)
            }
    }

    override fun getZWaveSubDeviceSetStateCompletable(
        deviceNumber: Long,
        subDeviceNumber: Long,
        subDeviceCommandClass: Int,
        value: Int
    ): Completable {
        return completable {
            // SetZwSubDeviceStatusRequest takes value before subDeviceCommandClass, the reverse of
            // this method's parameter order.
            zwaveRequester.setZWaveSubDeviceState(
                SetZwSubDeviceStatusRequest(
                    deviceNumber,
                    subDeviceNumber,
                    value,
                    subDeviceCommandClass
                )
            )
        }
            .onErrorResumeNext { throwable: Throwable ->
                getErrorWithTimeoutCompletable(throwable)
            }
    }

    private fun getErrorWithTimeoutCompletable(throwable: Throwable): Completable {
        log("Set zWave device state error", throwable)
        val errorThrowable: Throwable
        // The safe call with == true treats a null message as no match, so such errors pass
        // through unchanged.
        if (throwable.message?.contains("Context is invalid") == true) {
            errorThrowable =
                IllegalStateException(stringProvider.getString(R.string.add_mezzo_connect_to_mezzo_error))
        } else {
            errorThrowable = throwable
        }
        // concatArray subscribes the timer first and the error only after it fires, so a failure
        // at time 0 reaches the subscriber at about 500 ms. Disposing during the wait drops the
        // error.
        return Completable.concatArray(Completable.timer(500L, TimeUnit.MILLISECONDS), Completable.error(errorThrowable))
    }
}
