/*
 * Adapts a storage flow of room lists for subscribeToRoomsForDevices: each emitted list, expected
 * to hold Room items whatever T is, becomes one list of RoomGroupInDeviceDto marked against roomId
 * and is sent downstream.
 */
package com.fenletor.android.mezzo.mvi.useCase.roomGroup

import com.fenletor.android.mezzo.model.Room
import com.fenletor.android.mezzo.mvi.dto.editDevice.RoomGroupInDeviceDto
import kotlinx.coroutines.flow.FlowCollector

internal class RoomsDevicesCollector<T>(
    private val downstream: FlowCollector<List<RoomGroupInDeviceDto>>,
    private val useCase: RoomGroupListUseCase,
    private val roomId: Long,
    private val deviceName: String?
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val rooms = value as List<Room>
        downstream.emit(rooms.map { useCase.toRoomGroupInDeviceDto(it, roomId, deviceName) })
    }
}
