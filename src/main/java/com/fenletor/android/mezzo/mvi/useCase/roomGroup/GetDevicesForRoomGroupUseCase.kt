/*
 * Turns the Z-Wave and TWR device flows of IDeviceProvider into flows of DeviceDto lists filtered
 * by room or group. Each function maps every upstream emission, keeps the devices whose roomId or
 * groupId equals the given number, and converts them with toDeviceDto. The combined variant emits
 * only after both source flows have emitted.
 */
package com.fenletor.android.mezzo.mvi.useCase.roomGroup

import com.fenletor.android.mezzo.devicesList.dao.IDeviceProvider
import com.fenletor.android.mezzo.mvi.dto.DeviceDto
import com.fenletor.android.mezzo.mvi.dto.toDeviceDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * Holds only the provider, and each call builds a fresh flow.
 */
class GetDevicesForRoomGroupUseCase(
    private val deviceProvider: IDeviceProvider
) {
    // Combines Z-Wave and TWR devices, then keeps those in the given group or room
    suspend fun getDevicesForSet(
        deviceSetId: Int,
        isGroup: Boolean
    ): Flow<List<DeviceDto>> = deviceProvider.getZWaveForCurrentMezzo()
        .combine(
            deviceProvider.getTWRForCurrentMezzo()
        ) { zWave, twr -> (zWave + twr) }
        .map { devices ->
            devices
                .filter { if (isGroup) it.groupId == deviceSetId else it.roomId == deviceSetId }
                .map { it.toDeviceDto() }
        }

    /**
     * For roomNumber 3, keeps TWR devices with roomId 3; an empty upstream list still emits an
     * empty list.
     */
    suspend fun getTwrDevicesForRoom(
        roomNumber: Int
    ): Flow<List<DeviceDto>> = deviceProvider.getTWRForCurrentMezzo()
        .map { devices ->
            devices
                .filter { it.roomId == roomNumber }
                .map { it.toDeviceDto() }
        }

    /**
     * Reads only the Z-Wave flow, so it re-emits without waiting for TWR updates.
     */
    suspend fun getZWaveDevicesForRoom(
        roomNumber: Int
    ): Flow<List<DeviceDto>> = deviceProvider.getZWaveForCurrentMezzo()
        .map { devices ->
            devices
                .filter { it.roomId == roomNumber }
                .map { it.toDeviceDto() }
        }

    /**
     * Matches on groupId and ignores Z-Wave devices.
     */
    suspend fun getTwrDevicesForGroup(
        groupNumber: Int
    ): Flow<List<DeviceDto>> = deviceProvider.getTWRForCurrentMezzo()
        .map { devices ->
            devices
                .filter { it.groupId == groupNumber }
                .map { it.toDeviceDto() }
        }

    /**
     * Z-Wave counterpart of getTwrDevicesForGroup.
     */
    suspend fun getZWaveDevicesForGroup(
        groupNumber: Int
    ): Flow<List<DeviceDto>> = deviceProvider.getZWaveForCurrentMezzo()
        .map { devices ->
            devices
                .filter { it.groupId == groupNumber }
                .map { it.toDeviceDto() }
        }
}
