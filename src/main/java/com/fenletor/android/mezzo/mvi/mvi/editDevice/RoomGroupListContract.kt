/*
 * Messages of a room or group list opened while editing a device: add the device, remove it,
 * delete or long-press an entry, or sync; SetRoomGroupAndMoveBack carries the chosen id.
 */
package com.fenletor.android.mezzo.mvi.mvi.editDevice

import com.fenletor.android.mezzo.mvi.dto.editDevice.RoomGroupInDeviceDto
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

data class RoomGroupListUiState(
    val fabState: ViewState,
    val itemList: List<RoomGroupInDeviceDto>,
    val isLoading: Boolean
) {
    /**
     * Alias of isLoading. RoomGroupListUiState also exists in the parent mvi package, so a file
     * using both needs an import alias or the full name.
     */
    val isSyncing: Boolean get() = isLoading
}

sealed class RoomGroupListAction {
    data class OnAddDeviceClick(val id: Long) : RoomGroupListAction()
    object OnDeleteDeviceClick : RoomGroupListAction()
    data class OnDeleteRoomGroupClick(val id: Long) : RoomGroupListAction()
    data class OnLongItemClick(val id: Long) : RoomGroupListAction()
    object SyncData : RoomGroupListAction()
}

sealed class RoomGroupListSideEffect {
    data class SetRoomGroupAndMoveBack(val roomGroupId: Long) : RoomGroupListSideEffect()
    data class ShowError(val message: UiText) : RoomGroupListSideEffect()
    data class ShowActionDialog(val id: Long, val name: String, val canEdit: Boolean, val canDelete: Boolean) :
        RoomGroupListSideEffect()
}
