/*
 * Turns a requested DeviceState into a Completable that performs the change. Light states go
 * straight to the API. Z-Wave devices and sub devices first store a pending progress state in the
 * devices provider, then look up the stored device to get the number the API expects, and only
 * then send the command. Around each Z-Wave request the progress canceller is asked to dismiss
 * that progress, with one delay on subscription and another on completion, and with no delay on
 * error.
 */
package com.fenletor.android.mezzo.devicesList.useCase

import com.fenletor.android.mezzo.devicesList.dao.IDevicesProvider
import com.fenletor.android.mezzo.devicesList.dao.ISetDeviceStateApi
import com.fenletor.android.mezzo.devicesList.model.BinarySwitchZWave
import com.fenletor.android.mezzo.devicesList.model.BinarySwitchZWaveSubDevice
import com.fenletor.android.mezzo.devicesList.model.DeviceState
import com.fenletor.android.mezzo.devicesList.model.Dimmer
import com.fenletor.android.mezzo.devicesList.model.DoorLock
import com.fenletor.android.mezzo.devicesList.model.DoorWindowTwrSensor
import com.fenletor.android.mezzo.devicesList.model.MezzoLight
import com.fenletor.android.mezzo.devicesList.model.MotionTwrSensor
import com.fenletor.android.mezzo.devicesList.model.SensorZWave
import com.fenletor.android.mezzo.devicesList.model.SimpleTwr
import com.fenletor.android.mezzo.devicesList.model.SimpleZWave
import com.fenletor.android.mezzo.devicesList.model.SimpleZWaveSubDevice
import com.fenletor.android.mezzo.devicesList.model.Skeleton
import com.fenletor.android.mezzo.devicesList.model.VirtualSwitches
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.devices.IDeviceProgressCanceller

import io.reactivex.rxjava3.core.Completable

class SetDeviceStateUseCase(
    private val devicesProvider: IDevicesProvider,
    @JvmField internal val api: ISetDeviceStateApi,
    private val dismissProgressApi: IDeviceProgressCanceller
) : ILoggable {
    companion object {
        private const val DISABLE_PROGRESS_AFTER_COMPLETE_DELAY_MILLIS = 7000L
        /**
         * Passed to the canceller as soon as the chain is subscribed, so a dismiss is requested
         * even if the request never finishes.
         */
        private const val DISABLE_PROGRESS_AFTER_SUBSCRIBE_DELAY_MILLIS = 9000L
    }

    /**
     * Unsupported types throw IllegalArgumentException when this function is called, not when the
     * returned Completable is subscribed, so callers must catch it directly. Dimmer sends its raw
     * Int value, while the other types send uniqueCode.
     */
    fun setDeviceState(newState: DeviceState): Completable = when (newState) {
        is MezzoLight -> setLightsState(newState.value.uniqueCode)
        is BinarySwitchZWave -> setZwaveState(newState.modelId, newState.value.uniqueCode)
        is DoorLock -> setZwaveState(newState.modelId, newState.value.uniqueCode)
        is Dimmer -> setZwaveState(newState.modelId, newState.value)
        is BinarySwitchZWaveSubDevice -> setSubDeviceState(newState.modelId, newState.value.uniqueCode)
        is Skeleton -> throw IllegalArgumentException("Device can't set state on My Devices screen: $${newState::class}")
        is SensorZWave,
        is DoorWindowTwrSensor,
        is VirtualSwitches,
        is SimpleTwr,
        is SimpleZWave,
        is SimpleZWaveSubDevice,
        is MotionTwrSensor -> throw IllegalArgumentException("Device can't set state on My Devices screen: $${newState::class}")

    }

    private fun setZwaveState(modelId: Long, newValue: Int): Completable {
        // andThen makes the lookup and the API call wait until the progress state is stored; if
        // storing fails, no command is sent and doOnError dismisses the progress.
        return devicesProvider.setZWaveProgressState(modelId, newValue)
            .andThen(devicesProvider
                .getZWaveByIdSingle(modelId)
                .concatMapCompletable {
                    // The stored deviceNumber, not modelId, identifies the device to the API.
                    api.getZWaveDeviceSetStateCompletable(it.deviceNumber, newValue)
                }
            )
            .doOnSubscribe { dismissProgressApi.dismissZWaveProgress(modelId, DISABLE_PROGRESS_AFTER_SUBSCRIBE_DELAY_MILLIS) }
            .doOnError { dismissProgressApi.dismissZWaveProgress(modelId) }
            .doOnComplete {
                dismissProgressApi.dismissZWaveProgress(modelId, DISABLE_PROGRESS_AFTER_COMPLETE_DELAY_MILLIS)
            }
    }

    /**
     * Lights skip the provider and the progress canceller entirely.
     */
    private fun setLightsState(newValue: Int) = api.getLightSetStateCompletable(newValue)

    private fun setSubDeviceState(modelId: Long, newValue: Int): Completable {
        // Unlike setZwaveState this needs two lookups: the sub device supplies subDeviceNumber and
        // commandClass, and its parentDeviceId gives the parent whose deviceNumber is sent. A
        // failure in either lookup ends the chain with an error.
        return devicesProvider.setZWaveSubDeviceProgressState(modelId, newValue)
            .andThen(devicesProvider.getZWaveSubDeviceById(modelId)
                .concatMapCompletable { subDevice ->
                    // The state is sent through the parent Z-Wave device of the sub device
                    devicesProvider.getZWaveByIdSingle(subDevice.parentDeviceId)
                        .concatMapCompletable { parentDevice ->
                            api.getZWaveSubDeviceSetStateCompletable(parentDevice.deviceNumber, subDevice.subDeviceNumber, subDevice.commandClass, newValue)
                        }
                }
            )
            .doOnSubscribe { dismissProgressApi.dismissZWaveSubDeviceProgress(modelId, DISABLE_PROGRESS_AFTER_SUBSCRIBE_DELAY_MILLIS) }
            .doOnError { dismissProgressApi.dismissZWaveSubDeviceProgress(modelId)}
            .doOnComplete {
                dismissProgressApi.dismissZWaveSubDeviceProgress(modelId, DISABLE_PROGRESS_AFTER_COMPLETE_DELAY_MILLIS)
            }
    }
}
