/*
 * Lists Z-Wave and TWR devices of the current mezzo that have no room or no group yet, and assigns
 * a chosen device to a room or group. getDevicesToAdd combines the two provider flows and re-emits
 * a filtered DeviceDto list whenever either source emits. The add methods look up the device by
 * number and wireless flag on the background dispatcher, set roomId or groupId, and hand the
 * device to updateDevice. updateDevice then pushes the change over a socket requester, writes it
 * locally and updates the remote API. A device that is not found only logs a warning and throws
 * nothing.
 */
package com.fenletor.android.mezzo.mvi.useCase.roomGroup

import com.fenletor.android.mezzo.api.request.WirelessDeviceRequest
import com.fenletor.android.mezzo.api.request.zwave.toZWaveUpdateRequest
import com.fenletor.android.mezzo.api.requester.requesters.WirelessDeviceApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.devicesList.dao.IDeviceProvider
import com.fenletor.android.mezzo.model.devices.Device
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.mvi.dto.DeviceDto
import com.fenletor.android.mezzo.mvi.dto.toDeviceDto
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine as flowCombine
import kotlinx.coroutines.flow.map

class AddDeviceToRoomGroupUseCase(
    private val deviceProvider: IDeviceProvider,
    private val backgroundDispatcher: CoroutineDispatcher,

    private val wirelessRequester: IWirelessSocketRequester,
    private val zwRequester: IZwaveSocketRequester,
    private val zwaveApi: IZWaveApiRequester,
) : ILoggable {

    suspend fun getDevicesToAdd(isGroup: Boolean): Flow<List<DeviceDto>> {
        val zwDevicesFlow = deviceProvider.getZWaveForCurrentMezzo()
        val twrDevicesFlow = deviceProvider.getTWRForCurrentMezzo()
        // combine waits until both flows have emitted once, then concatenates the latest lists
        // with Z-Wave devices first.
        val devices = flowCombine(zwDevicesFlow, twrDevicesFlow) { zw, twr -> zw + twr }
        // Only devices not yet assigned to a group (or room) can be added
        return devices.map { list ->
            list.filter {
                // Zero marks an unassigned slot. For example, a device with roomId 3 and groupId 0
                // is listed when isGroup is true but hidden when it is false.
                if (isGroup) it.groupId == 0 else it.roomId == 0
            }.map { it.toDeviceDto() }
        }
    }

    suspend fun addDeviceToRoom(deviceDto: DeviceDto, roomNumber: Long): Result<Unit> {
        return runWithContextAndCatch(backgroundDispatcher) {
            deviceProvider.getDeviceByNumber(deviceDto.number, deviceDto.isWireless).let { device ->
                device?.let {
                    // roomNumber is narrowed with toInt, so a Long outside the Int range wraps to
                    // a different id.
                    it.roomId = roomNumber.toInt()
                    updateDevice(it)
                } ?: logWarning("Can not find device by number: [${deviceDto.number}]")
            }
        }
    }

    suspend fun addDeviceToGroup(deviceDto: DeviceDto, groupNumber: Long): Result<Unit> {
        return runWithContextAndCatch(backgroundDispatcher) {
            deviceProvider.getDeviceByNumber(deviceDto.number, deviceDto.isWireless).let { device ->
                device?.let {
                    it.groupId = groupNumber.toInt()
                    updateDevice(it)
                } ?: logWarning("Can not find device by number: [${deviceDto.number}]")
            }
        }
    }

    /**
     * The steps run in order: socket edit, then updateDb, then the remote update. If an earlier
     * step throws, the later steps are skipped. A failed remote update is only logged, so the
     * caller still gets success.
     */
    private fun updateDevice(device: Device<*>) {
        if (device is ZWaveDevice) {
            zwRequester.editZwaveDevice(device)
            device.updateDb()
            if (zwaveApi.updateDevice(device.toZWaveUpdateRequest()).isFailed) {
                log("Failed to update zw device on sphere: ${device.deviceNumber}")
            } else {
                log("Zw device was updated on sphere: ${device.deviceNumber}")
            }
        } else if (device is WirelessDevice) {
            wirelessRequester.changeWirelessDevice(device)
            device.updateDb()
            if (WirelessDeviceApiRequester.updateWirelessDeviceInfo(
                    WirelessDeviceRequest(device)
                ).isFailed
            ) {
                log("Failed to update wireless device on sphere: ${device.number}")
            } else {
                log("Wireless device was updated on sphere: ${device.number}")
            }
        } else {
            // By this point the caller has already changed roomId or groupId on the in-memory
            // device. Nothing has been sent or saved, and the throw ends the add call with an
            // error.
            throw Throwable("Wrong device type")
        }
    }
}
