/*
 * After a Z-Wave device is added, this refreshes its data in up to four ordered steps: it reads
 * the description over the socket and publishes it, reads and publishes the device state, sends
 * the device to Sphere, and then applies default config params from the devices database to the
 * hub. Each step runs in its own runWithContextAndCatch on the injected dispatcher. The
 * description, state and config steps rethrow failures tagged with their Step, while the Sphere
 * step only logs them. The first step mutates the device object, and later steps read it.
 */
package com.fenletor.android.mezzo.mvi.useCase.zWave

import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IDevicesDatabaseApi
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.api.response.ZwaveDeviceResponse
import com.fenletor.android.mezzo.api.utils.toRequest
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import kotlinx.coroutines.CoroutineDispatcher

class RefreshZWaveDeviceDataAfterAddingUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val socketRequester: IZwaveSocketRequester,
    private val apiRequester: IZWaveApiRequester,
    private val devicesApiRequester: IDevicesDatabaseApi,
    private val userProvider: UserProvider,
    private val hubProvider: HubProvider
) : ILoggable {

    /**
     * Runs the steps in order from startStep to the last, stopping at the first that fails. Any
     * failure comes back as a failed Result rather than being thrown.
     */
    suspend fun refreshZWaveDeviceData(startStep: Step, device: ZWaveDevice): Result<Unit> =
        runWithContextAndCatch(dispatcher) {
            // Enum declaration order sets the run order. For example, startStep SECOND (ordinal 1)
            // drops FIRST and runs SECOND, THIRD and FORTH.
            for (step in Step.entries.drop(startStep.ordinal)) when (step) {
                Step.FIRST -> refreshDeviceDescription(device)
                Step.SECOND -> refreshDeviceState(device)
                Step.THIRD -> updateDataOnSphere(device)
                Step.FORTH -> setConfigParamsOnHub(device)
            }
        }

    private suspend fun refreshDeviceDescription(device: ZWaveDevice) {
        val result = runWithContextAndCatch(dispatcher) {
            val description = socketRequester.getZwaveDescription(device.deviceNumber)
            device.fromCoreFormat(description.data, hubProvider.requireHub().id)
            // This is assigned after fromCoreFormat, so the fixed name takes precedence over
            // anything that call sets.
            device.name = "New ZWave Device"
            EventProcessing.processResponse(ZwaveDeviceResponse(12, device))
            log("ZWave[name:${device.name}, id:${device.deviceNumber}] description was refreshed")
            // The exception is thrown only when both flags are false. The event and the log above
            // have already run, so the description is published even when the interview failed.
            if (!device.isInterviewed) {
                if (!device.isInterviewComplete) {
                    log("ZWave[name:${device.name}, id:${device.deviceNumber}] interview failed")
                    throw ZWaveDeviceInterviewFailedException()
                }
            }
        }
        // The caught error is wrapped with Step.FIRST. The outer runWithContextAndCatch in
        // refreshZWaveDeviceData then turns it into a failed Result, which skips all later steps.
        if (result.isFailure) {
            throw RefreshZWaveDeviceDataException(result.exception(), Step.FIRST)
        }
    }

    private suspend fun refreshDeviceState(device: ZWaveDevice) {
        val result = runWithContextAndCatch(dispatcher) {
            // The state response goes straight to EventProcessing and is not stored on the device
            // here.
            socketRequester.getZWaveDeviceState(device.deviceNumber).also {
                EventProcessing.processResponse(it)
            }
            log("ZWave[name:${device.name}, id:${device.deviceNumber}] state was refreshed")
        }
        if (result.isFailure) {
            throw RefreshZWaveDeviceDataException(result.exception(), Step.SECOND)
        }
    }

    private suspend fun updateDataOnSphere(device: ZWaveDevice) {
        runWithContextAndCatch(dispatcher) {
            // blockingAwait blocks the dispatcher thread until the Completable finishes and
            // rethrows its error.
            apiRequester.getFullAddDeviceCompletable(device).blockingAwait()
            log("ZWave[name:${device.name}, id:${device.deviceNumber}] info was updated on Sphere")
        }.exceptionOrNull()?.let {
            log("ZWave[name:${device.name}, id:${device.deviceNumber}] info update on Sphere error", it)
        }
    }

    private suspend fun setConfigParamsOnHub(device: ZWaveDevice) {
        val result = runWithContextAndCatch(dispatcher) {
            val defaultConfigParams = devicesApiRequester.requestZwInfo(
                device,
                userProvider.requireSphereUser()
            ).device.defaultConfig?.items
            // A missing defaultConfig (null items) and an empty list both take the else branch and
            // only log.
            if (!defaultConfigParams.isNullOrEmpty()) {
                // A failing parameter is logged and does not stop the remaining ones
                defaultConfigParams.forEach {
                    try {
                        socketRequester.setConfigParam(it.toRequest(device.deviceNumber))
                        log("ZWave[name:${device.name}, id:${device.deviceNumber}] config param[$it] was updated")
                    } catch (throwable: Throwable) {
                        log(
                            "ZWave[name:${device.name}, id:${device.deviceNumber}] config param[$it] wasn't updated",
                            throwable
                        )
                    }
                }
            } else
                log("ZWave[name:${device.name}, id:${device.deviceNumber}] doesn't have default config params")
        }
        // Only failures from requestZwInfo or requireSphereUser reach this point, because each
        // parameter's error is caught inside the loop.
        if (result.isFailure) {
            throw RefreshZWaveDeviceDataException(result.exception(), Step.FORTH)
        }
    }

    class ZWaveDeviceInterviewFailedException : Throwable("Device interview failed")

    /**
     * errorOnStep names the step that failed, and the original error becomes the cause.
     */
    class RefreshZWaveDeviceDataException(originalError: Throwable, val errorOnStep: Step) :
        Throwable(originalError)

    /**
     * The ordinal of each entry is used by drop in refreshZWaveDeviceData, so reordering or
     * inserting entries changes which steps run.
     */
    enum class Step {
        FIRST,
        SECOND,
        THIRD,
        FORTH
    }
}
