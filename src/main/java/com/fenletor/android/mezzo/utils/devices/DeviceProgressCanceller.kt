/*
 * Schedules delayed calls that clear the Z-Wave progress flag of a device or sub-device through
 * the devices provider, and cancels a pending call when a matching state event arrives first. Each
 * scheduled chain keeps its Disposable in one of two concurrent maps keyed by model id, one for
 * devices and one for sub-devices. The event subscription set up at construction removes and
 * disposes that entry. A completed chain removes its own entry, so after success a map holds only
 * dismissals still pending.
 */
package com.fenletor.android.mezzo.utils.devices

import com.fenletor.android.mezzo.devicesList.dao.IDevicesProvider
import com.fenletor.android.mezzo.protocol.events.processing.zwave.ZWaveEventCatcher
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.mezzo_core.model.zw.event.ZWaveSubDeviceStateEvent
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class DeviceProgressCanceller(
    zWaveEventCatcher: ZWaveEventCatcher,
    private val devicesProvider: IDevicesProvider
    ) : IDeviceProgressCanceller , ILoggable {

    private val processableDevice: ConcurrentHashMap<Long, Disposable>
    private val processableSubDevice: ConcurrentHashMap<Long, Disposable>

    init {
        processableSubDevice = ConcurrentHashMap()
        processableDevice = ConcurrentHashMap()

        // A state event for a device cancels its pending progress dismissal
        zWaveEventCatcher
            .getEvents()
            .filter(ProgressEventPredicate)
            .subscribeOn(ioThread)
            .subscribeBy(
                onNext = {
                    val deviceId = it.first
                    if (it.second is ZWaveSubDeviceStateEvent) {
                        // Disposing cancels the timer, or the provider call if it is already
                        // running; an id with no pending entry yields null, and nothing happens.
                        processableSubDevice.remove(deviceId)?.dispose()
                    } else {
                        processableDevice.remove(deviceId)?.dispose()
                    }
                }
            )
    }

    override fun dismissZWaveProgress(modelId: Long, delayMilliSec: Long) {
        Completable.timer(delayMilliSec, TimeUnit.MILLISECONDS)
            .andThen(devicesProvider.disableZWaveProgress(modelId))
            .doOnSubscribe {
                // The handle is stored at subscription, before the timer fires, so an event during
                // the delay can find and cancel it; a second call for the same id replaces the
                // stored handle.
                processableDevice[modelId] = it
            }
            .subscribeOn(ioThread)
            .subscribeBy(
                onError = {
                    log("dismiss zwave progress error", it)
                },
                onComplete = {
                    processableDevice.remove(modelId)
                }
            )
    }

    override fun dismissZWaveSubDeviceProgress(modelId: Long, delayMilliSec: Long) {
        Completable.timer(delayMilliSec, TimeUnit.MILLISECONDS)
            .andThen(devicesProvider.disableZWaveSubDeviceProgress(modelId))
            .doOnSubscribe {
                processableSubDevice[modelId] = it
            }
            .subscribeOn(ioThread)
            .subscribeBy(
                onError = {
                    log("dismiss zwave sub device progress error", it)
                },
                onComplete = {
                    processableSubDevice.remove(modelId)
                }
            )
    }

}
