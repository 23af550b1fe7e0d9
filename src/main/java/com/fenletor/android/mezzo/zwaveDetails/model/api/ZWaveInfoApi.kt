/*
 * Talks to the hub about one Z-Wave device: reads and writes configuration parameters through the
 * socket requester, waits for a sleeping device by watching Z-Wave events, and fetches product
 * data from the devices database with the current user. The config and product calls run their
 * blocking request only when subscribed, on the subscriber's thread, and their exceptions arrive
 * as errors.
 */
package com.fenletor.android.mezzo.zwaveDetails.model.api

import com.fenletor.android.mezzo.api.request.GetConfigParamsRequest
import com.fenletor.android.mezzo.api.request.SetConfigParamsRequest
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IDevicesDatabaseApi
import com.fenletor.android.mezzo.api.response.json.ZwInfoResponse
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import com.fenletor.android.mezzo.zwaveDetails.exception.InvalidParameterException
import com.fenletor.android.mezzo.protocol.events.processing.zwave.ZWaveEventCatcher
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit

class ZWaveInfoApi(
    private val eventCatcher: ZWaveEventCatcher,
    private val requester: IZwaveSocketRequester,
    private val devicesDatabase: IDevicesDatabaseApi,
    private val userProvider: UserProvider
) : IZWaveInfoApi {

    override fun getConfigParameter(device: ZWaveDevice, parameterNumber: Int): Single<Int> = Single.fromCallable {
        // Emits only the value field of the hub's answer.
        requester.getConfigParam(GetConfigParamsRequest(device.deviceNumber, parameterNumber)).value
    }

    override fun setConfigParameter(device: ZWaveDevice, parameterNumber: Int, size: Int, value: Long): Completable =
        Completable.fromAction {
            val request = SetConfigParamsRequest(device.deviceNumber, parameterNumber, size, value)
            try {
                requester.setConfigParam(request)
            } catch (e: IZwaveSocketRequester.BadInputDataException) {
                throw InvalidParameterException(request)
            }
        }

    /** A sleeping device answers only once awake: any event it sends says it is. */
    override fun waitWakeup(device: ZWaveDevice): Completable =
        if (!device.isWakeUp) Completable.complete()
        else eventCatcher.getEvents()
            .filter { (modelId, _) -> modelId == device.id }
            .firstOrError()
            .ignoreElement()
            .timeout(WAKEUP_TIMEOUT_MINUTES, TimeUnit.MINUTES)

    override fun getProductInfo(device: ZWaveDevice): Single<ZwInfoResponse.Device> = Single.fromCallable {
        devicesDatabase.requestZwInfo(device, userProvider.requireSphereUser()).device
    }

    private companion object {
        /**
         * After ten minutes without an event from the device, waitWakeup fails with a
         * TimeoutException.
         */
        const val WAKEUP_TIMEOUT_MINUTES = 10L
    }
}
