package com.fenletor.android.mezzo.mvp.presenter.zwavedetails

import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.zwaveDetails.model.repository.IZWaveInfoRepository
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Waits for a sleeping Z-Wave device to wake up, then calls back. One wait at a time: a new wait
 * or [stopWait] drops the one before.
 */
class ZWaveDeviceWakeUpHelper(private val repository: IZWaveInfoRepository) : ILoggable {

    private var waiting: Disposable? = null

    fun waitDeviceWakeUp(deviceModelId: Long, onWakeUp: () -> Unit) {
        stopWait()
        waiting = repository.waitDeviceWakeup(deviceModelId)
            .subscribeOn(Schedulers.io())
            .subscribe(onWakeUp) { log("Wait for device wake up error", it) }
    }

    fun stopWait() {
        waiting?.dispose()
        waiting = null
    }
}
