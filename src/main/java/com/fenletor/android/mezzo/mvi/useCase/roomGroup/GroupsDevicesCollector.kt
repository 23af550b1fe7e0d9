/*
 * Adapts a storage flow of group lists for subscribeToGroupsForDevices: each emitted list,
 * expected to hold Group items whatever T is, becomes one list of RoomGroupInDeviceDto marked
 * against groupId and is sent downstream.
 */
package com.fenletor.android.mezzo.mvi.useCase.roomGroup

import com.fenletor.android.mezzo.model.Group
import com.fenletor.android.mezzo.mvi.dto.editDevice.RoomGroupInDeviceDto
import kotlinx.coroutines.flow.FlowCollector

internal class GroupsDevicesCollector<T>(
    private val downstream: FlowCollector<List<RoomGroupInDeviceDto>>,
    private val useCase: RoomGroupListUseCase,
    private val groupId: Long,
    private val deviceName: String?
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val groups = value as List<Group>
        downstream.emit(groups.map { useCase.toRoomGroupInDeviceDto(it, groupId, deviceName) })
    }
}
