package com.fenletor.android.mezzo.mvi.useCase.roomGroup

import com.fenletor.android.mezzo.api.request.WirelessDeviceRequest
import com.fenletor.android.mezzo.api.request.zwave.toZWaveUpdateRequest
import com.fenletor.android.mezzo.api.requester.requesters.WirelessDeviceApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.devicesList.dao.IDeviceProvider
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.mvi.dto.DeviceDto
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RemoveDeviceFromRoomGroupUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val wirelessRequester: IWirelessSocketRequester,
    private val zwRequester: IZwaveSocketRequester,
    private val deviceProvider: IDeviceProvider,
    private val zwaveApi: IZWaveApiRequester
) : ILoggable {

    /**
     * Detaches the device from its room or group (isGroup choosing which) in its row, then on the
     * hub and the cloud. Success carries no data. Any error other than cancellation becomes Result.Failure
     * rather than being thrown.
     */
    suspend fun removeDevice(device: DeviceDto, isGroup: Boolean): Result<Unit> {
        return try {
            // The provider call runs on backgroundDispatcher, so the caller's context never does
            // this work.
            withContext(backgroundDispatcher) {
                if (isGroup) {
                    deviceProvider.removeDeviceFromGroup(device.id, device.isWireless)
                } else {
                    deviceProvider.removeDeviceFromRoom(device.id, device.isWireless)
                }
                // The hub and the cloud take the cleared row, as AddDeviceToRoomGroupUseCase sends an added one.
                when (val changed = deviceProvider.getDeviceByNumber(device.number, device.isWireless)) {
                    is ZWaveDevice -> {
                        zwRequester.editZwaveDevice(changed)
                        if (zwaveApi.updateDevice(changed.toZWaveUpdateRequest()).isFailed) log("Failed to update zw device on sphere: ${changed.deviceNumber}")
                    }
                    is WirelessDevice -> {
                        wirelessRequester.changeWirelessDevice(changed)
                        if (WirelessDeviceApiRequester.updateWirelessDeviceInfo(WirelessDeviceRequest(changed)).isFailed) {
                            log("Failed to update wireless device on sphere: ${changed.number}")
                        }
                    }
                    else -> logWarning("Can not find device by number: [${device.number}]")
                }
            }
            Result.Success(Unit)
        } catch (e: Throwable) {
            // Cancellation must reach the caller instead of becoming a failure result
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
    }
}
