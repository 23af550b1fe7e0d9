package com.fenletor.android.mezzo.zwaveDetails.model.usecase

import com.fenletor.android.mezzo.zwaveDetails.model.repository.IZWaveInfoRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Reads and writes one device's configuration parameters. A sleeping device is awaited first; the
 * callbacks tell when that wait starts and ends (a dialog shows meanwhile).
 */
class GetSetConfigParamsUseCase(
    private val deviceId: Long,
    private val repository: IZWaveInfoRepository
) {
    private var onSubscribeToWaitWakeup: () -> Unit = {}
    private var onTerminateToWaitWakeup: () -> Unit = {}

    fun setOnSubscribeToWaitWakeup(callback: () -> Unit) {
        onSubscribeToWaitWakeup = callback
    }

    fun setOnTerminateToWaitWakeup(callback: () -> Unit) {
        onTerminateToWaitWakeup = callback
    }

    /** The value the device reports for the parameter; it is stored as the parameter's actual value. */
    fun getConfigParam(number: Int): Single<Int> =
        waitWakeup().andThen(repository.retrieveConfigParameter(deviceId, number))

    fun setConfigParam(number: Int, size: Int, value: Long): Completable =
        waitWakeup().andThen(repository.setConfigParameter(deviceId, number, size, value))

    private fun waitWakeup(): Completable =
        repository.waitDeviceWakeup(deviceId)
            .doOnSubscribe { onSubscribeToWaitWakeup() }
            .doFinally { onTerminateToWaitWakeup() }
}
