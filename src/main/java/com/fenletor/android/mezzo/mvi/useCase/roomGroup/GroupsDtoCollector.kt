/*
 * Adapts a storage flow of group lists for subscribeToGroups: each emitted list, expected to hold
 * Group items whatever T is, is converted item by item with toRoomGroupDto and sent downstream.
 */
package com.fenletor.android.mezzo.mvi.useCase.roomGroup

import com.fenletor.android.mezzo.model.Group
import com.fenletor.android.mezzo.mvi.dto.RoomGroupDto
import kotlinx.coroutines.flow.FlowCollector

internal class GroupsDtoCollector<T>(
    private val downstream: FlowCollector<List<RoomGroupDto>>,
    private val useCase: RoomGroupListUseCase
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val groups = value as List<Group>
        downstream.emit(groups.map { useCase.toRoomGroupDto(it) })
    }
}
