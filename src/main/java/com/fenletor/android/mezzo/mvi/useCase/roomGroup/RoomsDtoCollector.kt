/*
 * Adapts a storage flow of room lists for subscribeToRooms: each emitted list, expected to hold
 * Room items whatever T is, is converted item by item with toRoomGroupDto and sent downstream.
 */
package com.fenletor.android.mezzo.mvi.useCase.roomGroup

import com.fenletor.android.mezzo.model.Room
import com.fenletor.android.mezzo.mvi.dto.RoomGroupDto
import kotlinx.coroutines.flow.FlowCollector

internal class RoomsDtoCollector<T>(
    private val downstream: FlowCollector<List<RoomGroupDto>>,
    private val useCase: RoomGroupListUseCase
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val rooms = value as List<Room>
        downstream.emit(rooms.map { useCase.toRoomGroupDto(it) })
    }
}
